/*
 * Checks LingoAudioPlayer on Robolectric's shadow MediaPlayer. Each test registers media info or
 * an exception for a temp file's path, plays its file URI, and then advances the main looper's
 * clock to drive preparation, playback and completion. newPlayer attaches two recorders that the
 * tests read back: a listener keeping the sequence of distinct playback states, and the event
 * listener collecting PlaybackStats. Assertions compare both with the durations and preparation
 * delays declared for the shadow.
 */
package com.liulishuo.lingoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.liulishuo.kion.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class LingoAudioPlayerTest {

    /**
     * JUnit creates an instance per test, so these records never mix across tests.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<PlaybackStats> stats = new ArrayList<>();

    private LingoAudioPlayer newPlayer() {
        LingoAudioPlayer player = new LingoAudioPlayer(RuntimeEnvironment.getApplication());
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only changes are kept, so repeated callbacks with the same state add nothing.
                // Comparing an Integer with an int unboxes it, so this is a value comparison.
                if (states.isEmpty() || states.get(states.size() - 1) != playbackState) {
                    states.add(playbackState);
                }
            }
        });
        player.setEventListener(stats::add);
        return player;
    }

    /**
     * MediaInfo(1200, 50) declares a 1200 ms clip with a 50 ms preparation delay. The player is
     * ready by 600 ms and past the clip's end by 1600 ms.
     */
    @Test
    public void playsLocalFileToItsEnd() throws IOException {
        File file = File.createTempFile("clip", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1200, 50));
        LingoAudioPlayer player = newPlayer();
        boolean[] completed = new boolean[1];

        player.play(Uri.fromFile(file));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(1200, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The callback is registered only after 1600 ms of playback and must still set the flag.
        player.whenPlaybackComplete(() -> completed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED), states);
        assertFalse(player.isPlaying());
        assertTrue(completed[0]);
        assertEquals(1, stats.size());
        assertEquals(Uri.fromFile(file), stats.get(0).getUri());
        // The first-buffer time equals the shadow's 50 ms preparation delay, and the play duration
        // equals the clip's 1200 ms length.
        assertEquals(50, stats.get(0).getFirstBufferMs());
        assertEquals(1200, stats.get(0).getPlayDurationMs());
        assertNull(stats.get(0).getError());
    }

    /**
     * concatAll joins two URIs into one source. By 600 ms the 500 ms first clip is done and the
     * player is in window 1 with the second clip's 700 ms duration; 800 ms later it has ended.
     */
    @Test
    public void concatenatedUrisPlayOneAfterAnother() throws IOException {
        File first = File.createTempFile("first", ".mp3");
        File second = File.createTempFile("second", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(700, 0));
        LingoAudioPlayer player = newPlayer();

        player.play(com.liulishuo.lingoplayer.uri.LlsUriFactory.concatAll(
                Uri.fromFile(first).toString(), Uri.fromFile(second).toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, player.getCurrentWindowIndex());
        assertEquals(700, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
    }

    /**
     * The IOException registered for the path makes preparation fail. The player falls back to
     * IDLE, keeps the error, and reports one stats entry carrying its message.
     */
    @Test
    public void sourceThatFailsToOpenLeavesPlayerIdleWithError() throws IOException {
        File file = File.createTempFile("broken", ".mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException("unreadable"));
        LingoAudioPlayer player = newPlayer();

        player.play(Uri.fromFile(file));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertNotNull(player.getPlayer().getPlaybackError());
        assertEquals(1, stats.size());
        assertTrue(stats.get(0).getError().contains("unreadable"));
    }
}
