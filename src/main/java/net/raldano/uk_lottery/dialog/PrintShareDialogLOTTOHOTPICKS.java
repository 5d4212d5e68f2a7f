/*
 * Produces a plain-text LOTTO HOT PICKS results report from the static fields of
 * Data_lottohotpicks and shows it in an untitled, non-cancelable dialog with close, print and
 * share buttons. setup creates a separate instance, shows it, then calls getDataList on it to
 * build printList; onCreateView later displays that string, the print button passes it to BtPrint4
 * and the share button sends it to a chooser. onSaveInstanceState stores printList so a recreated
 * dialog shows the same text. Unlike the LOTTO report there is no bonus ball, the table has five
 * rows and prizes are right-aligned.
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
import net.raldano.uk_lottery.data.Data_lottohotpicks;

public class PrintShareDialogLOTTOHOTPICKS extends DialogFragment {
    /**
     * Shared by the view, both sending buttons and the saved state; null until getDataList
     * succeeds.
     */
    String printList;
    Context context;

    /**
     * Builds and shows a new dialog rather than this one; the tag given to show lets the
     * FragmentManager find it by name.
     */
    public void setup(Context context, FragmentManager fragmentManager) {
        PrintShareDialogLOTTOHOTPICKS printDialog = new PrintShareDialogLOTTOHOTPICKS();
        printDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        printDialog.show(fragmentManager, "lottohotpicksTag");
        printDialog.setCancelable(false);
        // Runs after show because show only schedules the fragment transaction, so printList is
        // set before the view is created.
        printDialog.getDataList(context);
    }

    /**
     * Each line of the report is built from Data_lottohotpicks first and then joined in order; an
     * exception from a null field, a weekday under three characters or an empty prize string is
     * printed and printList keeps its old value.
     */
    void getDataList(Context context) {
        this.context = context;
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        try {
            String lf = "\n";
            String lf2 = "\n\n";
            String lf1 = "\n";
            String drawDay = "LOTTO HOT PICKS" + lf + "Draw Date :" + Data_lottohotpicks.drawDate + " (" + Data_lottohotpicks.drawDay.toUpperCase().substring(0, 3) + ")" + lf2;
            // The six main numbers end with a blank line because no bonus line follows them.
            String winningNumbers = "[" + Data_lottohotpicks.j1 + "]" + "[" + Data_lottohotpicks.j2 + "]" + "[" + Data_lottohotpicks.j3 + "]" + "[" + Data_lottohotpicks.j4 + "]" + "[" + Data_lottohotpicks.j5 + "]" + "[" + Data_lottohotpicks.j6 + "]" + lf2;
            // Widths 9, 8 and 13 total 30 characters, the same as the '=' rule; padStart
            // right-aligns the prize, so 'PRIZE' gets eight leading spaces.
            String prizePayoutHeader = Strings.padEnd("MATCH", 9, ' ') + Strings.padEnd("WINNER", 8, ' ') + Strings.padStart("PRIZE", 13, ' ') + lf;
            // The prize value drops its first character and is right-aligned, e.g. 'X25' becomes
            // eleven spaces then '25'; padding never truncates, so a longer value widens the row.
            String prize1 = Strings.padEnd(Data_lottohotpicks.p1a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lottohotpicks.p1b, 8, ' ') + Strings.padStart(Data_lottohotpicks.p1c.substring(1), 13, ' ') + lf;
            String prize2 = Strings.padEnd(Data_lottohotpicks.p2a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lottohotpicks.p2b, 8, ' ') + Strings.padStart(Data_lottohotpicks.p2c.substring(1), 13, ' ') + lf;
            String prize3 = Strings.padEnd(Data_lottohotpicks.p3a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lottohotpicks.p3b, 8, ' ') + Strings.padStart(Data_lottohotpicks.p3c.substring(1), 13, ' ') + lf;
            String prize4 = Strings.padEnd(Data_lottohotpicks.p4a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lottohotpicks.p4b, 8, ' ') + Strings.padStart(Data_lottohotpicks.p4c.substring(1), 13, ' ') + lf;
            String prize5 = Strings.padEnd(Data_lottohotpicks.p5a.replace(" ", ""), 9, ' ') + Strings.padEnd(Data_lottohotpicks.p5b, 8, ' ') + Strings.padStart(Data_lottohotpicks.p5c.substring(1), 13, ' ') + lf;
            String nextDraw = "NEXT DRAW DATE : " + Data_lottohotpicks.nextDate + lf;
            // The two lf2 pairs end the report with four newlines after the jackpot line.
            String jackpot = "JACKPOT : " + Data_lottohotpicks.nextjackpot.substring(1) + " EST" + lf2 + lf2;

            // With no bonus section, the payout heading follows the numbers directly.
            sb.append(
                    "==============================" + lf1
            ).append(
                    "       LOTTO HOT PICKS         " + lf1
            ).append(
                    "==============================" + lf1
            ).append(
                    drawDay
                            + winningNumbers
            ).append(
                    "LOTTO HOT PICKS PRIZE PAYOUTS" + lf1
            ).append(
                    prizePayoutHeader
                            + prize1
                            + prize2
                            + prize3
                            + prize4
                            + prize5
                            + lf2
            ).append(
                    nextDraw
                            + jackpot
            );

            // Set last, so a failure in any earlier line leaves printList unchanged.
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
        tv_reports.setMovementMethod(new ScrollingMovementMethod());
        // If getDataList failed, printList is null here and setText shows an empty view.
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
                // BtPrint4 receives the report as an extra; the dialog closes once the activity
                // has been started.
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
                // The report is offered as plain text to any app that accepts ACTION_SEND, via a
                // chooser that appears every time.
                intent.putExtra(Intent.EXTRA_TEXT, printList);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share with..."));
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated dialog skips setup, so this saved copy is the only report onCreateView can
        // restore.
        outState.putString("printList", printList);
    }
}
