/*
 * Drives SplashActivity under Robolectric through its consent dialog. The first test checks that
 * OK is refused until the box is ticked, and that it then opens MainActivity and clears the
 * first-launch flag. The second checks that back is swallowed and that exit closes without
 * consent. The third checks that both agreement links open WebViewActivity with the right title
 * and URL. Each test takes the newest dialog from ShadowDialog right after setup and clicks views
 * inside it by id.
 */
package com.syvolin.xyscaninput.AD;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvolin.xyscaninput.Activity.MainActivity;
import com.syvolin.xyscaninput.Activity.WebViewActivity;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchAsksConsentOnceThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog is shown during setup, so it is the latest dialog right after the
        // activity is built.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The checkbox starts unticked, so OK only shows a toast: no activity starts and the flag
        // stays true.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(DataUtil.getFisrtTip(splash));

        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        // With the box ticked, OK starts MainActivity, closes the dialog, finishes the splash and
        // stores false.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(DataUtil.getFisrtTip(splash));

        // Counting shown dialogs before and after a second launch proves that, with the flag now
        // false, no new dialog appears and the splash goes straight to main.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backIsSwallowedAndExitClosesWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // onKeyDown returning true means back was consumed. The splash must not finish, so the
        // dialog cannot be skipped this way.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // Exit finishes without starting anything and leaves the flag true, so the next launch
        // asks again.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(DataUtil.getFisrtTip(splash));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair is the title the link passes and the path after ADSDK.HOST; pair i belongs to
        // views[i].
        String[][] links = {{"《服务协议》", "/server.html"}, {"《隐私政策》", "/private.html"}};
        int[] views = {R.id.tv_server, R.id.tv_private};
        for (int i = 0; i < views.length; i++) {
            dialog.findViewById(views[i]).performClick();
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(links[i][0], intent.getStringExtra("title"));
            assertEquals(ADSDK.HOST + links[i][1], intent.getStringExtra("url"));

            // Opening the page from the same intent checks the receiving end: the title bar's
            // second child shows the title, and the web view loaded the full URL.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            TitleBarView bar = page.findViewById(R.id.id_title_bar);
            assertEquals(links[i][0], ((TextView) bar.getChildAt(1)).getText().toString());
            assertEquals(ADSDK.HOST + links[i][1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // Following the links must leave consent pending, so the dialog stays up and the splash
        // does not finish.
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
    }
}
