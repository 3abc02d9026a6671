/*
 * Fills one kf5b_comment_item row per Comment and reuses convertView when the list passes one in.
 * The text shows the comment's content followed by each attachment name on its own line. A status
 * line appears only while a comment is not yet sent.
 */
package com.kf5.sdk.ticket.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.helpcenter.entity.Attachment;
import com.kf5.sdk.system.base.BaseListAdapter;
import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.MessageStatus;

import java.util.List;

/** A ticket's comments: author, time, text with attachment names, and the state of a reply being sent. */
public class CommentAdapter extends BaseListAdapter<Comment> {

    public CommentAdapter(Context context, List<Comment> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(mContext, R.layout.kf5b_comment_item, null);
        // createdAt is in seconds and is multiplied by 1000 for DateFormat, so 90 becomes 90000 ms
        // and is shown in the device's time zone.
        Comment comment = getItem(position);
        // A null content becomes empty, so a comment that has only attachments starts with a
        // newline before the first name.
        StringBuilder content = new StringBuilder(comment.getContent() == null ? "" : comment.getContent());
        for (Attachment attachment : comment.getAttachmentList()) content.append('\n').append(attachment.getName());
        ((TextView) convertView.findViewById(R.id.kf5b_comment_author)).setText(comment.getAuthorName());
        ((TextView) convertView.findViewById(R.id.kf5b_comment_time)).setText(
                DateFormat.format("yyyy-MM-dd HH:mm", comment.getCreatedAt() * 1000));
        ((TextView) convertView.findViewById(R.id.kf5b_comment_content)).setText(content);
        TextView status = convertView.findViewById(R.id.kf5b_comment_status);
        // SUCCESS hides the status line; SENDING shows the sending text, and FAILED shows the
        // resend text.
        status.setVisibility(comment.getMessageStatus() == MessageStatus.SUCCESS ? View.GONE : View.VISIBLE);
        status.setText(comment.getMessageStatus() == MessageStatus.FAILED ? R.string.kf5_resend : R.string.kf5b_sending);
        return convertView;
    }
}
