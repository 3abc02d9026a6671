/*
 * Republishes the module's generated R resource ids as public constants, grouped by resource kind
 * into nested holder classes: layouts, view ids, drawables, attributes and styleables. Each field
 * copies the R value once, when its holder class is first initialized, so code outside the module
 * can refer to these resources by the names listed here. No holder contains logic, and all of
 * them, like the outer class, block instantiation with a private constructor.
 */
package com.liulishuo.lingoplayer;

public final class ResourceIds {
    /**
     * Empty private constructor; the outer class serves only as a namespace for its nested
     * holders.
     */
    private ResourceIds() {
    }

    /**
     * Layout resource ids, the values passed to LayoutInflater.inflate to build a view tree.
     */
    public static final class LayoutIds {
        /**
         * Each value is read from R once at class initialization, and every later read returns the
         * same int.
         */
        public static final int view_audio_player_control= R.layout.view_audio_player_control;
        public static final int view_lingo_video= R.layout.view_lingo_video;
        public static final int view_playback_control= R.layout.view_playback_control;
        public static final int view_video_full_screen= R.layout.view_video_full_screen;

        /**
         * Each nested holder has this same empty private constructor, so none of them can be
         * created with new.
         */
        private LayoutIds() {
        }
    }

    /**
     * Ids of views inside the inflated layouts, looked up with findViewById on a parent view. A
     * lookup returns null when no view with that id is in the hierarchy being searched.
     */
    public static final class ViewIds {
        /**
         * Each constant keeps the exact spelling of its R.id name, so a search for an id finds it
         * under the same name in both places.
         */
        public static final int exo_content_frame= R.id.exo_content_frame;

        public static final int exo_shutter= R.id.exo_shutter;
        public static final int exo_subtitles= R.id.exo_subtitles;
        public static final int exo_buffering= R.id.exo_buffering;
        public static final int exo_error_message= R.id.exo_error_message;
        public static final int exo_position= R.id.exo_position;
        public static final int exo_next= R.id.exo_next;
        public static final int exo_overlay= R.id.exo_overlay;
        public static final int exo_full= R.id.exo_full;
        public static final int exo_duration= R.id.exo_duration;
        public static final int exo_controller_placeholder= R.id.exo_controller_placeholder;
        public static final int exo_artwork= R.id.exo_artwork;
        public static final int exo_prev= R.id.exo_prev;
        public static final int exo_pause= R.id.exo_pause;
        public static final int exo_ffwd= R.id.exo_ffwd;
        public static final int exo_stop= R.id.exo_stop;
        public static final int exo_rew= R.id.exo_rew;
        public static final int exo_replay= R.id.exo_replay;
        public static final int exo_play= R.id.exo_play;
        public static final int exo_progress= R.id.exo_progress;
        public static final int fullscreen_video_view= R.id.fullscreen_video_view;

        /**
         * Ids for the two kinds of rendering surface view.
         */
        public static final int surface_view= R.id.surface_view;
        public static final int texture_view= R.id.texture_view;

        /**
         * The remaining R.id values are kept under their R names; they are ints like the others
         * and only name ids, not views.
         */
        public static final int zoom= R.id.zoom;
        public static final int fixed_width= R.id.fixed_width;
        public static final int fill= R.id.fill;
        public static final int fixed_height= R.id.fixed_height;
        public static final int fit= R.id.fit;
        public static final int none= R.id.none;

        private ViewIds() {
        }
    }

    /**
     * Drawable resource ids, usable with setImageResource or a Resources drawable lookup.
     */
    public static final class DrawableIds {
        public static final int ic_buffering = R.drawable.ic_buffering;
        public static final int ic_video_pause = R.drawable.ic_video_pause;
        public static final int ic_video_play = R.drawable.ic_video_play;
        public static final int ic_video_replay = R.drawable.ic_video_replay;
        public static final int ic_video_full = R.drawable.ic_video_full;
        public static final int ic_video_full_exit = R.drawable.ic_video_full_exit;

        private DrawableIds() {
        }
    }

    /**
     * R.attr ids name attributes themselves. They are not positions in a styleable array, so
     * TypedArray getters need the StyleableIds indices, not these values.
     */
    public static final class AttrIds {
        public static final int ad_marker_color = R.attr.ad_marker_color;
        public static final int ad_marker_width= R.attr.ad_marker_width;
        public static final int aspectRatio= R.attr.aspectRatio;
        public static final int bar_height= R.attr.bar_height;
        public static final int buffered_color= R.attr.buffered_color;
        public static final int controller_layout_id = R.attr.controller_layout_id;
        public static final int default_artwork= R.attr.default_artwork;
        public static final int fastforward_increment= R.attr.fastforward_increment;
        public static final int hide_on_touch= R.attr.hide_on_touch;
        public static final int played_ad_marker_color= R.attr.played_ad_marker_color;
        public static final int played_color= R.attr.played_color;
        public static final int player_layout_id= R.attr.player_layout_id;
        public static final int resize_mode = R.attr.resize_mode;
        public static final int rewind_increment = R.attr.rewind_increment;
        public static final int scrubber_color = R.attr.scrubber_color;
        public static final int scrubber_disabled_size = R.attr.scrubber_disabled_size;
        public static final int scrubber_dragged_size = R.attr.scrubber_dragged_size;
        public static final int scrubber_drawable= R.attr.scrubber_drawable;
        public static final int scrubber_enabled_size= R.attr.scrubber_enabled_size;
        public static final int show_buffering = R.attr.show_buffering;
        public static final int show_timeout= R.attr.show_timeout;
        public static final int surface_type= R.attr.surface_type;
        public static final int touch_target_height = R.attr.touch_target_height;
        public static final int unplayed_color= R.attr.unplayed_color;
        public static final int use_artwork = R.attr.use_artwork;
        public static final int use_controller = R.attr.use_controller;

        private AttrIds() {
        }
    }

    /**
     * Styleable arrays and their indices for reading XML attributes. Pass an int[] to
     * obtainStyledAttributes, then read a value with its matching index:
     * obtainStyledAttributes(attrs, LingoVideoView) followed by getInt(LingoVideoView_resize_mode,
     * fallback) reads resize_mode.
     */
    public static final class StyleableIds {
        /**
         * The array field holds the same reference as R.styleable, not a copy, so writing into an
         * element also changes the array seen through R.
         */
        public static final int[] AudioPlayerView= R.styleable.AudioPlayerView;
        /**
         * An index constant is only meaningful with the array whose name it starts with; used with
         * another array it reads a different attribute.
         */
        public static final int AudioPlayerView_controller_layout_id = R.styleable.AudioPlayerView_controller_layout_id;

        /**
         * Attribute set for LingoVideoView, followed by one index for each of its attributes.
         */
        public static final int[] LingoVideoView= R.styleable.LingoVideoView;
        public static final int LingoVideoView_aspectRatio= R.styleable.LingoVideoView_aspectRatio;
        public static final int LingoVideoView_controller_layout_id = R.styleable.LingoVideoView_controller_layout_id;
        public static final int LingoVideoView_default_artwork = R.styleable.LingoVideoView_default_artwork;
        public static final int LingoVideoView_fastforward_increment= R.styleable.LingoVideoView_fastforward_increment;
        public static final int LingoVideoView_hide_on_touch= R.styleable.LingoVideoView_hide_on_touch;
        public static final int LingoVideoView_player_layout_id= R.styleable.LingoVideoView_player_layout_id;
        public static final int LingoVideoView_resize_mode= R.styleable.LingoVideoView_resize_mode;
        public static final int LingoVideoView_rewind_increment= R.styleable.LingoVideoView_rewind_increment;
        public static final int LingoVideoView_show_buffering= R.styleable.LingoVideoView_show_buffering;
        public static final int LingoVideoView_show_timeout= R.styleable.LingoVideoView_show_timeout;
        public static final int LingoVideoView_surface_type= R.styleable.LingoVideoView_surface_type;
        public static final int LingoVideoView_use_artwork= R.styleable.LingoVideoView_use_artwork;
        public static final int LingoVideoView_use_controller= R.styleable.LingoVideoView_use_controller;

        /**
         * Attribute set for PlaybackControlView: layout id, seek increments and show timeout.
         */
        public static final int[] PlaybackControlView= R.styleable.PlaybackControlView;
        public static final int PlaybackControlView_controller_layout_id = R.styleable.PlaybackControlView_controller_layout_id;
        public static final int PlaybackControlView_fastforward_increment = R.styleable.PlaybackControlView_fastforward_increment;
        public static final int PlaybackControlView_rewind_increment = R.styleable.PlaybackControlView_rewind_increment;
        public static final int PlaybackControlView_show_timeout = R.styleable.PlaybackControlView_show_timeout;

        /**
         * Attribute set for DefaultTimeBar, covering bar colours, sizes and touch target height.
         */
        public static final int[] DefaultTimeBar= R.styleable.DefaultTimeBar;
        public static final int DefaultTimeBar_ad_marker_color= R.styleable.DefaultTimeBar_ad_marker_color;
        public static final int DefaultTimeBar_ad_marker_width= R.styleable.DefaultTimeBar_ad_marker_width;
        public static final int DefaultTimeBar_bar_height= R.styleable.DefaultTimeBar_bar_height;
        public static final int DefaultTimeBar_buffered_color= R.styleable.DefaultTimeBar_buffered_color;
        public static final int DefaultTimeBar_played_ad_marker_color= R.styleable.DefaultTimeBar_played_ad_marker_color;
        public static final int DefaultTimeBar_played_color= R.styleable.DefaultTimeBar_played_color;
        public static final int DefaultTimeBar_scrubber_color= R.styleable.DefaultTimeBar_scrubber_color;
        public static final int DefaultTimeBar_scrubber_disabled_size= R.styleable.DefaultTimeBar_scrubber_disabled_size;
        public static final int DefaultTimeBar_scrubber_dragged_size= R.styleable.DefaultTimeBar_scrubber_dragged_size;
        public static final int DefaultTimeBar_scrubber_drawable= R.styleable.DefaultTimeBar_scrubber_drawable;
        public static final int DefaultTimeBar_scrubber_enabled_size= R.styleable.DefaultTimeBar_scrubber_enabled_size;
        public static final int DefaultTimeBar_touch_target_height= R.styleable.DefaultTimeBar_touch_target_height;
        public static final int DefaultTimeBar_unplayed_color= R.styleable.DefaultTimeBar_unplayed_color;

        /**
         * Attribute set for AspectRatioFrameLayout, with resize_mode as its single index.
         */
        public static final int[] AspectRatioFrameLayout = R.styleable.AspectRatioFrameLayout;
        public static final int AspectRatioFrameLayout_resize_mode = R.styleable.AspectRatioFrameLayout_resize_mode;

        private StyleableIds() {
        }
    }
}
