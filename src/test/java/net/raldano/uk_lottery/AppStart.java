package net.raldano.uk_lottery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README "Start"): results server up, IntroPageActivity downloads and opens MainActivity,
 * then each page's shown text views are printed. Not a *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer(null);
        try {
            TestSupport.startProviders();
            IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
            Intent[] next = new Intent[1];
            if (!TestSupport.waitFor(() -> (next[0] = shadowOf(intro).peekNextStartedActivity()) != null)) {
                throw new AssertionError("IntroPageActivity opened no MainActivity");
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            RecyclerView pages = (RecyclerView) main.viewPager.getChildAt(0);
            StringBuilder out = new StringBuilder();
            for (int page = 0; page < main.viewPager.getAdapter().getItemCount(); page++) {
                main.viewPager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                out.append("== page ").append(page).append(" ==");
                print(pages.findViewHolderForAdapterPosition(page).itemView, new String[1], out);
                out.append('\n');
            }
            System.out.print(out);
        } finally {
            TestSupport.stopServer();
        }
    }

    /** Each shown text view with an id, in layout order; balls of a draw and cells of a prize row on one line. */
    private static void print(View v, String[] lastKey, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && v.getId() != View.NO_ID && ((TextView) v).getText().length() > 0) {
            String key = v.getResources().getResourceEntryName(v.getId())
                    .replaceAll("_tv_(?:j|s|jb)(2(?=\\d))?\\d*$", "_numbers$1").replaceAll("_tv_(p\\d+)[abc]$", "_$1");
            out.append(key.equals(lastKey[0]) ? " | " : "\n" + key + ": ").append(((TextView) v).getText());
            lastKey[0] = key;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), lastKey, out);
        }
    }
}
