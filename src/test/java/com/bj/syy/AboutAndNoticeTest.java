/*
 * Robolectric tests of the about and usage-notice screens, each opened from MainActivity after
 * signing in. Each test checks what the opened screen shows and that its back bar finishes it.
 */
package com.bj.syy;

import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.bj.syy.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutAndNoticeTest extends WithServer {


    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.ll_about);
        // Robolectric records started activities without launching them, so the recorded intent is
        // replayed into a freshly built AboutActivity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(main)).setup().get();
        assertEquals("示例云", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about, R.id.ll_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void useNoticeLoadsTheServersPage() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.ll_use_des);
        WebViewActivity notice = Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup().get();
        WebView web = notice.findViewById(R.id.wv_content);
        // This proves the intent carried the notice URL in the extra that WebViewActivity loads,
        // using the last URL recorded by Robolectric's WebView shadow.
        assertEquals(Api.GET_USE_DES_URL, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView fetches nothing, so the page is read directly from the same URL to
        // check that its content is served.
        try (InputStream page = new URL(Api.GET_USE_DES_URL).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>使用须知</h3>"));
        }
        click(notice, R.id.ll_back);
        assertTrue(notice.isFinishing());
    }
}
