package net.raldano.uk_lottery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.raldano.uk_lottery.data.Data_lotto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer(null);
        TestSupport.startProviders();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void launchDownloadsAndOpensMainActivityWithResults() throws Exception {
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(intro).peekNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestSupport.waitFor(() -> false);
        TextView j1 = main.findViewById(R.id.lotto_tv_j1);
        assertEquals(Data_lotto.j1, j1.getText().toString());
    }
}
