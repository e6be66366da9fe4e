/*
 * Inflates packaged dialog layouts by name, as the SDK's code does, and checks that each id the
 * code looks up resolves to a view of the expected class. Both steps go through ResourceUtil's
 * name lookups.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources: dialog layouts inflate and hold the views the code looks up by name. */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

    private View inflate(String layout) {
        // The layout id is resolved from its name at run time; inflating with a null parent gives
        // the layout's own root view.
        return LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(ResourceUtil.getLayoutId(RuntimeEnvironment.getApplication(), layout), null);
    }

    private boolean holds(View root, String id, Class<?> type) {
        // isInstance is false when findViewById returns null, so a missing id fails the same way a
        // wrong type does.
        return type.isInstance(root.findViewById(ResourceUtil.getId(root.getContext(), id)));
    }

    @Test
    public void dialogLayoutsHoldTheirViews() {
        View login = inflate("aw_phone_login_new_vertical");
        assertTrue(holds(login, "recyclerView", RecyclerView.class));
        assertTrue(holds(login, "tv_login_text", TextView.class));

        View email = inflate("aw_email_login");
        assertTrue(holds(email, "et_code", PhoneCode.class));
        assertTrue(holds(email, "rl_input_code", RelativeLayout.class));

        View web = inflate("aw_activity_web");
        assertTrue(holds(web, "webView", WebView.class));
        assertTrue(holds(web, "pb", ProgressBar.class));
    }
}
