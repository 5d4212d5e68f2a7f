/*
 * Supplies the six pages of the main ViewPager2 as a RecyclerView adapter in which each position
 * is its own view type, so a page's holder is only ever made from that page's layout.
 * onCreateViewHolder inflates the layout and passes the view to the game's page classes.
 * onBindViewHolder then calls setText on the same classes to show the current draw data. The page
 * classes are handed in by MainActivity, and both switches skip the settings page at position 5.
 */
package net.raldano.uk_lottery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.init_view.InitEuromillionHotpick;
import net.raldano.uk_lottery.init_view.InitEuromillions;
import net.raldano.uk_lottery.init_view.InitHealthLotto;
import net.raldano.uk_lottery.init_view.InitLotto;
import net.raldano.uk_lottery.init_view.InitLottoHotpick;
import net.raldano.uk_lottery.init_view.InitSetforlife;
import net.raldano.uk_lottery.init_view.InitThunderball;

/**
 * Pages of the main ViewPager2: 0 lotto with lotto hotpicks, 1 euromillions with its hotpicks, 2
 * thunderball, 3 set for life, 4 health lottery, 5 settings. Each page has its own layout, so the
 * position is also the view type.
 */
public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.PageViewHolder> {

    /**
     * Indexed by position and view type, so its length is the page count; a new page needs its
     * layout here at the matching index and, if it has page classes, a case in both switches.
     */
    private static final int[] PAGE_LAYOUTS = {
            R.layout.fragment01_lotto,
            R.layout.fragment02_euromillions,
            R.layout.fragment03_thunderball,
            R.layout.fragment04_setforlife,
            R.layout.fragment05_healthlottery,
            R.layout.fragment20_setting
    };

    /**
     * Used only for its layout inflater.
     */
    private final MainActivity activity;
    private final InitLotto initLotto;
    private final InitLottoHotpick initLottoHotpick;
    private final InitEuromillions initEuromillions;
    private final InitEuromillionHotpick initEuromillionHotpick;
    private final InitThunderball initThunderball;
    private final InitSetforlife initSetforlife;
    private final InitHealthLotto initHealthLotto;

    public ViewPagerAdapter(MainActivity activity, InitLotto initLotto, InitLottoHotpick initLottoHotpick,
                            InitEuromillions initEuromillions, InitEuromillionHotpick initEuromillionHotpick,
                            InitThunderball initThunderball, InitSetforlife initSetforlife, InitHealthLotto initHealthLotto) {
        this.activity = activity;
        this.initLotto = initLotto;
        this.initLottoHotpick = initLottoHotpick;
        this.initEuromillions = initEuromillions;
        this.initEuromillionHotpick = initEuromillionHotpick;
        this.initThunderball = initThunderball;
        this.initSetforlife = initSetforlife;
        this.initHealthLotto = initHealthLotto;
    }

    @Override
    public int getItemViewType(int position) {
        // Distinct types keep a separate recycle pool per page, so a holder inflated for lotto is
        // never rebound as, say, thunderball.
        return position;
    }

    @Override
    public int getItemCount() {
        return PAGE_LAYOUTS.length;
    }

    /**
     * Inflates the page and hands it to its page classes once. The init*View methods add new ad
     * views on every call, so they run per inflated view, not per bind. The settings page is
     * filled by MainActivity when it is selected.
     */
    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the pager itself.
        View page = activity.getLayoutInflater().inflate(PAGE_LAYOUTS[viewType], parent, false);
        // Pages 0 and 1 show two games each, so both page classes get the same inflated view.
        switch (viewType) {
            case 0:
                initLotto.initLottoView(page);
                initLottoHotpick.initLottoHotpickView(page);
                break;
            case 1:
                initEuromillions.initEuromillionsView(page);
                initEuromillionHotpick.initEuromillionHotpickView(page);
                break;
            case 2:
                initThunderball.initThunderballView(page);
                break;
            case 3:
                initSetforlife.initSetforlifeView(page);
                break;
            case 4:
                initHealthLotto.initHealthLottoView(page);
                break;
            // Position 5, the settings page, needs no page class here.
            default:
        }
        return new PageViewHolder(page);
    }

    /**
     * A (re)bound page shows the current static draw data.
     */
    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // The cases mirror onCreateViewHolder, so a page class is only asked for setText on a
        // position whose view it was given there.
        switch (position) {
            case 0:
                initLotto.setText();
                initLottoHotpick.setText();
                break;
            case 1:
                initEuromillions.setText();
                initEuromillionHotpick.setText();
                break;
            case 2:
                initThunderball.setText();
                break;
            case 3:
                initSetforlife.setText();
                break;
            case 4:
                initHealthLotto.setText();
                break;
            default:
        }
    }

    /**
     * Holds nothing but the page view; the adapter keeps no per-holder state.
     */
    static class PageViewHolder extends RecyclerView.ViewHolder {
        PageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
