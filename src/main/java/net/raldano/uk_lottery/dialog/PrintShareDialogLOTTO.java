/*
 * Builds a fixed-width plain-text LOTTO results report from the static fields of Data_lotto and
 * shows it in an untitled, non-cancelable dialog whose buttons close it, send the text to the
 * BtPrint4 activity, or hand it to a share chooser. A caller runs setup, which creates and shows a
 * second instance and then fills that instance's printList through getDataList; onCreateView later
 * puts printList into a scrolling text view. The report string is the state the view, both sending
 * buttons and onSaveInstanceState share, and the saved copy is what a recreated dialog displays.
 */
package net.raldano.uk_lottery.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Strings;

import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.bt_printer.BtPrint4;
import net.raldano.uk_lottery.data.Data_lotto;

/**
 * The instance created inside setup holds and displays the report, not the instance setup is
 * called on.
 */
public class PrintShareDialogLOTTO extends DialogFragment {
    /**
     * The finished report, shown, printed and shared as is; it stays null while getDataList has
     * not run or has failed.
     */
    String printList;
    Context context;

    /**
     * The receiving instance only launches: it builds, styles and shows a fresh dialog and fills
     * that one, so its own printList stays untouched.
     */
    public void setup(Context context, FragmentManager fragmentManager) {
        PrintShareDialogLOTTO printDialog = new PrintShareDialogLOTTO();
        printDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // show commits a fragment transaction that runs later on the main thread, so the
        // getDataList call below still sets printList before onCreateView reads it.
        printDialog.show(fragmentManager, "lottoTag");
        // With cancel turned off, back presses and outside touches leave the dialog open, so the
        // dialog closes through its three buttons.
        printDialog.setCancelable(false);
        printDialog.getDataList(context);
    }

    /**
     * Reads Data_lotto's static fields, builds each section as its own string, then joins them in
     * display order; any exception, such as from a null field or one too short to cut, is printed
     * and leaves printList as it was.
     */
    void getDataList(Context context) {
        this.context = context;
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        try {
            String lf = "\n";
            String lf2 = "\n\n";
            String lf1 = "\n";
            // The weekday is cut to its first three capitals, e.g. 'Saturday' becomes 'SAT'; a
            // value under three characters throws and skips the whole report.
            String drawDay = "LOTTO" + lf + "Draw Date :" + Data_lotto.drawDate + " (" + Data_lotto.drawDay.toUpperCase().substring(0, 3) + ")" + lf2;
            String winningNumbers = "[" + Data_lotto.j1 + "]" + "[" + Data_lotto.j2 + "]" + "[" + Data_lotto.j3 + "]" + "[" + Data_lotto.j4 + "]" + "[" + Data_lotto.j5 + "]" + "[" + Data_lotto.j6 + "]" + lf;
            String bonusBall = "Supplementary [" + Data_lotto.jb1 + "]" + lf;
            // Columns are 9, 11 and 12 characters wide, 32 in all; padEnd adds trailing spaces but
            // never shortens, so 'MATCH' gains four spaces while a value over its width pushes
            // later columns right.
            String prizePayoutHeader = Strings.padEnd("MATCH", 9, ' ') + Strings.padEnd("WINNER", 11, ' ') + Strings.padEnd("PRIZE", 12, ' ') + lf;
            // Spaces are removed from the match label to keep it inside its column, and the prize
            // value loses its first character, e.g. 'X500' prints as '500'.
            String prize1 = Strings.padEnd(Data_lotto.p1a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lotto.p1b, 11, ' ') + Strings.padEnd(Data_lotto.p1c.substring(1), 12, ' ') + lf;
            String prize2 = Strings.padEnd(Data_lotto.p2a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lotto.p2b, 11, ' ') + Strings.padEnd(Data_lotto.p2c.substring(1), 12, ' ') + lf;
            String prize3 = Strings.padEnd(Data_lotto.p3a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lotto.p3b, 11, ' ') + Strings.padEnd(Data_lotto.p3c.substring(1), 12, ' ') + lf;
            String prize4 = Strings.padEnd(Data_lotto.p4a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lotto.p4b, 11, ' ') + Strings.padEnd(Data_lotto.p4c.substring(1), 12, ' ') + lf;
            String prize5 = Strings.padEnd(Data_lotto.p5a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lotto.p5b, 11, ' ') + Strings.padEnd(Data_lotto.p5c.substring(1), 12, ' ') + lf;
            // Row 6 prints p6c whole, without the first-character cut applied to rows 1 to 5.
            String prize6 = Strings.padEnd(Data_lotto.p6a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lotto.p6b, 11, ' ') + Strings.padEnd(Data_lotto.p6c, 12, ' ') + lf;
            String nextDraw = "NEXT DRAW DATE : " + Data_lotto.nextDate + lf;
            // The jackpot value also loses its first character before ' EST' is appended.
            String jackpot = "JACKPOT : " + Data_lotto.nextJpot.substring(1) + " EST" + lf;

            // Sections go banner, draw date, numbers, bonus, payout table, then next draw and
            // jackpot, with lf1 and lf2 adding blank lines between them and at the end.
            sb.append(
                    "==============================" + lf1
            ).append(
                    "           LOTTO         " + lf1
            ).append(
                    "==============================" + lf1
            ).append(
                    drawDay
                            + winningNumbers
                            + bonusBall
                            + lf2
            ).append(
                    "LOTTO PRIZE PAYOUTS" + lf1
            ).append(
                    prizePayoutHeader
                            + prize1
                            + prize2
                            + prize3
                            + prize4
                            + prize5
                            + prize6
                            + lf2
            ).append(
                    nextDraw
                            + jackpot
                            + lf1
                            + lf2
                            + lf1
            );
            // Assigned only after every part has been built, so a failure earlier leaves the
            // previous value in place.
            printList = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle sis) {
        View v = inf.inflate(R.layout.dialog_viewreport, vg, false);
        // A dialog rebuilt after a rotation has only the report that onSaveInstanceState kept.
        if (sis != null) printList = sis.getString("printList");
        TextView tv_reports = (TextView) v.findViewById(R.id.order_detailslist_report);
        // Lets the text view scroll its own content, so a report taller than the view can be read
        // in place.
        tv_reports.setMovementMethod(new ScrollingMovementMethod());
        tv_reports.setText(printList);

        Button btn_cancel = (Button) v.findViewById(R.id.order_cancel_report);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btn_print = (Button) v.findViewById(R.id.order_print_report);
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //---Launch Bluetooth Printer Activity---
                Intent print = new Intent(getActivity(), BtPrint4.class);
                // The report travels as an intent extra; dismissing right after startActivity is
                // fine because the intent already holds the string.
                print.putExtra("printList", printList);
                startActivity(print);
                dismiss();
            }
        });
        Button btn_share = (Button) v.findViewById(R.id.order_share_report);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //---share the report as plain text---
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, printList);
                intent.setType("text/plain");
                // createChooser shows the app picker on every share rather than going straight to
                // a default handler.
                startActivity(Intent.createChooser(intent, "Share with..."));
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreateView reads, because a dialog the system recreates does not
        // pass through setup or getDataList.
        outState.putString("printList", printList);
    }
}
