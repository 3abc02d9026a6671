/*
 * Maps each chat message to one of eighteen row kinds and builds or recycles the row view for it.
 * getItemViewType decides the kind from the recalled flag, the message type and the sender role:
 * visitor rows go on the right, agent and robot rows on the left. getView then routes each kind to
 * a builder. A builder inflates a layout and a holder kept in the view tag on first use, and
 * rebinds that holder when the view is reused. Android list views hand back a convertView only of
 * the same view type, so each builder can cast the tag to its own holder class.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.base.BaseListAdapter;
import com.kf5.sdk.system.utils.DensityUtils;

import java.util.List;
import java.util.Map;

/**
 * 消息列表展示的适配器
 */

public class MessageAdapter extends BaseListAdapter<IMMessage> {


    /**
     * Ids must stay within 0 to 17 because getViewTypeCount reports 18; adding a type means
     * raising that count as well.
     */
    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;
    private static final int TYPE_IMAGE_RIGHT = 2;
    private static final int TYPE_IMAGE_LEFT = 3;
    private static final int TYPE_VOICE_RIGHT = 4;
    private static final int TYPE_VOICE_LEFT = 5;
    private static final int TYPE_FILE_RIGHT = 6;
    private static final int TYPE_FILE_LEFT = 7;
    private static final int TYPE_SYSTEM = 8;
    private static final int TYPE_AI_RIGHT = 9;
    private static final int TYPE_AI_LEFT = 10;
    private static final int TYPE_QUEUE = 11;
    private static final int TYPE_CUSTOM_LEFT = 12;
    private static final int TYPE_CUSTOM_RIGHT = 13;
    private static final int TYPE_CARD = 14;
    private static final int TYPE_RECALLED = 15;
    private static final int TYPE_VIDEO_RIGHT = 16;
    private static final int TYPE_VIDEO_LEFT = 17;


    protected Map<Integer, String> typeNames = new ArrayMap<>();

    public MessageAdapter(Context context, List<IMMessage> list) {
        super(context, list);
    }

    /**
     * Must equal the number of TYPE_ ids; an id at or above this count breaks view recycling.
     */
    @Override
    public int getViewTypeCount() {

        return 18;
    }

    @Override
    public int getItemViewType(int position) {
        final IMMessage message = getItem(position);
        final String from = message.getRole();
        final String type = message.getType();
        // Checks run in priority order. A recalled message (status 1) shows as recalled whatever
        // its type; then system, queue and card types win regardless of role.
        if (message.getRecalledStatus() == 1) {
            return TYPE_RECALLED;
        }
        if (TextUtils.equals(type, "chat.system")) {
            return TYPE_SYSTEM;
        }
        if (TextUtils.equals(type, "queue.waiting")) {
            return TYPE_QUEUE;
        }
        if (TextUtils.equals(type, "chat.card")) {
            return TYPE_CARD;
        }

        // A switch on a null type throws NullPointerException, while the earlier TextUtils.equals
        // checks tolerate null.
        if (TextUtils.equals("visitor", from)) {
            switch (type) {
                case "chat.msg":
                    return TYPE_TEXT_RIGHT;
                case "chat.upload":
                    return getMediaViewType(message, false);
                case "chat.ai_send":
                    return TYPE_AI_RIGHT;
                case "chat.custom":
                    return TYPE_CUSTOM_RIGHT;
                default:
                    // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled
                    // and getView sends them to getDefaultView.
                    return -1;
            }
        }
        else if (TextUtils.equals("agent", from)) {
            switch (type) {
                case "chat.msg":
                    return TYPE_TEXT_LEFT;
                case "chat.upload":
                    return getMediaViewType(message, true);
                case "chat.ai_receive":
                    return TYPE_AI_LEFT;
                case "chat.custom":
                    return TYPE_CUSTOM_LEFT;
                default:
                    return -1;
            }
        }
        else if (TextUtils.equals("robot", from)) {
            // Robot rows are always on the left: uploads go by media kind, and everything else,
            // text included, becomes an AI row.
            switch (type) {
                case "chat.msg":
                    return TYPE_AI_LEFT;
                case "chat.upload":
                    return getMediaViewType(message, true);
                default:
                    return TYPE_AI_LEFT;
            }
        }
        // Any other role, including null, also gives -1.
        return -1;
    }

    /**
     * Tests image, then audio, then video, then treats the rest as a plain file; left selects the
     * agent-side variant of each.
     */
    private int getMediaViewType(IMMessage message, boolean left) {
        // A chat.upload message is expected to carry an Upload here; a null one throws.
        String type = message.getUpload().getType();
        if (DensityUtils.isImage(type)) {
            return left ? TYPE_IMAGE_LEFT : TYPE_IMAGE_RIGHT;
        }
        if (DensityUtils.isAudio(type)) {
            return left ? TYPE_VOICE_LEFT : TYPE_VOICE_RIGHT;
        }
        if (DensityUtils.isVideo(type)) {
            return left ? TYPE_VIDEO_LEFT : TYPE_VIDEO_RIGHT;
        }
        return left ? TYPE_FILE_LEFT : TYPE_FILE_RIGHT;//普通文件
    }

    /**
     * 获取排队中的view
     *
     *
     */
    private View getQueueView(int position, View convertView, ViewGroup parent, IMMessage message) {
        // QueueMessageHolder stores itself in the view tag in its constructor, so this builder
        // needs no setTag.
        QueueMessageHolder holder = null;
        if (null == convertView) {
            convertView = inflateLayout(R.layout.kf5_message_item_with_queue, parent);
            holder = new QueueMessageHolder(convertView);
        }
        else {
            holder = (QueueMessageHolder) convertView.getTag();
        }
        if (null != holder) {
            holder.bind(message, position);
        }
        return convertView;
    }

    /**
     * 获取系统view
     *
     *
     */
    private View getSystemView(int position, View convertView, ViewGroup parent, IMMessage message) {
        SystemMessageHolder holder = null;
        if (null == convertView) {
            convertView = inflateLayout(R.layout.kf5_message_item_with_system, parent);
            holder = new SystemMessageHolder(convertView);
        }
        else {
            holder = (SystemMessageHolder) convertView.getTag();
        }
        IMMessage previousMessage = null;
        // SystemMessageHolder.bind accepts this previous message but does not read it.
        previousMessage = getItem(position - 1);

        holder.bind(message, position, previousMessage);
        return convertView;
    }

    /**
     * 获取卡片信息view
     *
     *
     */
    private View getCardView(int position, View convertView, ViewGroup parent, IMMessage message) {
        ProductMessageHolder holder = null;
        if (null == convertView) {
            convertView = inflateLayout(R.layout.kf5_message_item_with_card, parent);
            holder = new ProductMessageHolder(convertView);
        }
        else {
            holder = (ProductMessageHolder) convertView.getTag();
        }
        IMMessage previousMessage = null;
        previousMessage = getItem(position - 1);
        holder.bindProduct(message, position, previousMessage);
        return convertView;
    }

    /**
     * 获取已撤回的消息类型
     *
     *
     */
    public View getRecalledView(int position, View convertView, ViewGroup parent, IMMessage message) {
        // Reuses the system-row layout and text view, showing a fixed recalled notice instead of
        // the message content.
        RecalledMessageHolder holder;
        if (convertView == null) {
            convertView = inflateLayout(R.layout.kf5_message_item_with_system, parent);
            holder = new RecalledMessageHolder(convertView);
        }
        else {
            holder = (RecalledMessageHolder) convertView.getTag();
        }
        holder.showText(mContext.getString(R.string.kf5_message_recalled));
        return convertView;
    }

    /**
     * Routes by the view type computed for the same position, so the builder chosen always matches
     * the layout of any recycled view passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        IMMessage message = getItem(position);
        switch (viewType) {
            // Text, AI, custom and file rows share TextHolder and its two layouts, differing only
            // in the TextMessageType passed in.
            case TYPE_TEXT_LEFT:
            case TYPE_TEXT_RIGHT:
                return getTextView(position, convertView, parent, viewType == TYPE_TEXT_LEFT, TextHolder.TextMessageType.TEXT);

            case TYPE_AI_LEFT:
            case TYPE_AI_RIGHT:
                return getTextView(position, convertView, parent, viewType == TYPE_AI_LEFT, TextHolder.TextMessageType.AI_MESSAGE);

            case TYPE_SYSTEM:
                return getSystemView(position, convertView, parent, message);

            case TYPE_QUEUE:
                return getQueueView(position, convertView, parent, message);

            case TYPE_CARD:
                return getCardView(position, convertView, parent, message);

            case TYPE_CUSTOM_LEFT:
            case TYPE_CUSTOM_RIGHT:
                return getTextView(position, convertView, parent, viewType == TYPE_CUSTOM_LEFT, TextHolder.TextMessageType.CUSTOM);
            case TYPE_FILE_LEFT:
            case TYPE_FILE_RIGHT:
                return getTextView(position, convertView, parent, viewType == TYPE_FILE_LEFT, TextHolder.TextMessageType.FILE);

            case TYPE_IMAGE_LEFT:
            case TYPE_IMAGE_RIGHT:
            case TYPE_VIDEO_LEFT:
            case TYPE_VIDEO_RIGHT:
                // One holder class serves image and video. The first flag is the side and the
                // second selects video; for example, TYPE_VIDEO_LEFT gives isLeft true and isVideo
                // true.
                return getMediaView(position, convertView, parent, viewType == TYPE_IMAGE_LEFT || viewType == TYPE_VIDEO_LEFT, viewType == TYPE_VIDEO_LEFT || viewType == TYPE_VIDEO_RIGHT);

            case TYPE_VOICE_LEFT:
            case TYPE_VOICE_RIGHT:
                return getVoiceView(position, convertView, parent, viewType == TYPE_VOICE_LEFT);

            case TYPE_RECALLED:
                return getRecalledView(position, convertView, parent, message);

            default:
                return getDefaultView(position, convertView, parent);
        }
    }

    /**
     * 获取文本消息相关view
     *
     *
     */
    private View getTextView(int position, View convertView, ViewGroup parent, boolean isLeft, TextHolder.TextMessageType textMessageType) {
        TextHolder holder = null;
        // Only the side picks the layout; the text kind reaches the holder when binding.
        int layout = R.layout.kf5_message_item_with_text_right;
        if (isLeft) {
            layout = R.layout.kf5_message_item_with_text_left;
        }
        if (null == convertView) {
            convertView = inflateLayout(layout, parent);
            holder = new TextHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (TextHolder) convertView.getTag();
        }

        holder.bindTextMessage(position, isLeft, textMessageType);
        holder.bindAvatar();
        return convertView;
    }

    /**
     * 获取语音消息相关view
     *
     *
     */
    private View getVoiceView(int position, View convertView, ViewGroup parent, boolean isLeft) {
        VoiceMessageHolder voiceViewHolder = null;
        int layout = R.layout.kf5_message_item_with_voice_right;
        if (isLeft) {
            layout = R.layout.kf5_message_item_with_voice_left;
        }
        if (null == convertView) {
            convertView = inflateLayout(layout, parent);
            voiceViewHolder = new VoiceMessageHolder(this, convertView);
            convertView.setTag(voiceViewHolder);
        }
        else {
            voiceViewHolder = (VoiceMessageHolder) convertView.getTag();
        }
        voiceViewHolder.bindMessage(position, isLeft);
        voiceViewHolder.bindAvatar();
        return convertView;
    }

    /**
     * 获取图片、视频消息相关view
     *
     *
     */
    private View getMediaView(int position, View convertView, ViewGroup parent, boolean isLeft, boolean isVideo) {
        ImageMessageHolder holder = null;
        int layout = R.layout.kf5_message_item_with_image_right;
        // The right-side image layout is the default; video rows pick a video layout by side, and
        // left image rows the left image layout.
        if (isVideo) {
            if (isLeft) {
                layout = R.layout.kf5_message_item_with_video_left;
            }
            else {
                layout = R.layout.kf5_message_item_with_video_right;
            }
        }
        else {
            if (isLeft) {
                layout = R.layout.kf5_message_item_with_image_left;
            }
        }
        if (null == convertView) {
            convertView = inflateLayout(layout, parent);
            holder = new ImageMessageHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ImageMessageHolder) convertView.getTag();
        }
        // setup must come before bindAvatar: it records the position, side and video flag that
        // bindAvatar reads to load the thumbnail.
        holder.setup(position, isLeft, isVideo);
        holder.bindAvatar();
        return convertView;
    }

    /**
     * Inflates a plain layout for unknown types; the placeholder holder has nothing to bind.
     */
    private View getDefaultView(int position, View convertView, ViewGroup parent) {
        PlaceholderHolder holder = null;
        if (null == convertView) {
            holder = new PlaceholderHolder();
            convertView = inflateLayout(R.layout.kf5_message_with_default, parent);
            convertView.setTag(holder);
        }
        else {
            holder = (PlaceholderHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public List<IMMessage> getDataList() {
        return super.getDataList();
    }
}
