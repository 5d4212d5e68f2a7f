package net.raldano.uk_lottery.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.data.MyConstants;

/**
 * One-time tutorial: the player icon of a game page shows that draw's video. Its OK stores
 * "pchild_tutorial_playvideobtn" = "1" in "pref_installation", so MainActivity does not show it
 * again.
 */
public class TutorialDialogPlayVideo extends DialogFragment {

    /**
     * Shows a fresh instance on the fragment manager of the activity (MainActivity); only OK
     * closes it.
     */
    public void setup(MainActivity activity, FragmentManager fragmentManager) {
        TutorialDialogPlayVideo tutorialDialog = new TutorialDialogPlayVideo();
        tutorialDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        tutorialDialog.setCancelable(false);
        tutorialDialog.show(fragmentManager, "tutorialPlayVideoTag");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inf, ViewGroup vg, Bundle sis) {
        View v = inf.inflate(R.layout.dialog_play_draw_video, vg, false);
        v.findViewById(R.id.dialog_play_draw_video_ok).setOnClickListener(view -> {
            SharedPreferences.Editor editor = requireContext().getSharedPreferences("pref_installation", Context.MODE_PRIVATE).edit();
            editor.putString("pchild_tutorial_playvideobtn", "1");
            editor.apply();
            MyConstants.prefStored_learnPlayVideoBtn = "1";
            dismiss();
        });
        return v;
    }
}
