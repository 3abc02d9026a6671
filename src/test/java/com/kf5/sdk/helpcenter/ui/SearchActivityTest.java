/*
 * Drives SearchActivity under Robolectric. It sets text and sends key events on the search box,
 * then reads the activity's fields and shadows to check the toast, finishing state, result intent
 * and clear-button visibility.
 */
package com.kf5.sdk.helpcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.kf5.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.liulishuo.kion.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The help centre's search box: Enter hands the key back, a blank key is refused, the clear button
 * follows the text.
 */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    @Test
    public void enterReturnsTheKeyAndABlankKeyIsRefused() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchEditText.setText("   ");
        search.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Three spaces count as blank, so the toast shows and the activity stays open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!search.isFinishing());

        search.searchEditText.setText("refund");
        // Non-empty text alone makes the clear button visible, before any key press.
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
        search.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The key comes back with RESULT_OK under the search_key extra.
        assertEquals("refund", shadowOf(search).getResultIntent().getStringExtra("search_key"));
    }

    @Test
    public void theClearButtonEmptiesTheBoxAndHides() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchEditText.setText("refund");
        search.findViewById(R.id.kf5_search_clear).performClick();
        assertEquals("", search.searchEditText.getText().toString());
        // Idles the main looper for 500 ms so any delayed view update can run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        assertEquals(View.INVISIBLE, search.clearButton.getVisibility());
    }
}
