/*
 * Turns the static fields of Data_setforlife into a plain-text results report and shows it in a
 * dialog that closes only through its close, print or share buttons. setup makes and shows a
 * second instance and then runs getDataList on it, whose output printList is later put into the
 * scrolling text view by onCreateView. The print button passes printList to BtPrint4, the share
 * button offers it through a chooser, and onSaveInstanceState keeps it for a recreated dialog.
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
import net.raldano.uk_lottery.data.Data_setforlife;

/**
 * Report dialog for SET FOR LIFE, with five numbers plus one extra ball, eight prize rows and no
 * jackpot line.
 */
public class PrintShareDialogSETFORLIFE extends DialogFragment {
    /**
     * Report text used by the view, print and share; remains null if building it throws.
     */
    String printList;
    Context context;

    /**
     * Acts on a newly built instance, not this one, which is styled without a title and shown
     * under its own tag.
     */
    public void setup(Context context, FragmentManager fragmentManager) {
        PrintShareDialogSETFORLIFE printDialog = new PrintShareDialogSETFORLIFE();
        printDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        printDialog.show(fragmentManager, "setforlifeTag");
        printDialog.setCancelable(false);
        // Called after show because the show transaction runs later, so printList is ready by the
        // time onCreateView reads it.
        printDialog.getDataList(context);
    }

    /**
     * Builds the header, numbers, eight prize rows and next draw line from Data_setforlife, then
     * appends them in order; a null field, a weekday shorter than three characters or an empty
     * prize string throws, which is printed and leaves printList unchanged.
     */
    void getDataList(Context context) {
        this.context = context;
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        try {
            String lf = "\n";
            String lf2 = "\n\n";
            String lf1 = "\n";

            // The weekday is upper-cased and cut to three letters, e.g. 'Monday' becomes 'MON'.
            String drawDay = "SET FOR LIFE" + lf + "Draw Date :" + Data_setforlife.drawDate + " (" + Data_setforlife.drawDay.toUpperCase().substring(0, 3) + ")" + lf2;
            // The extra ball follows the five numbers on the same line after ' + ', e.g.
            // [1][2][3][4][5] + [6].
            String winningNumbers = "[" + Data_setforlife.j1 + "]" + "[" + Data_setforlife.j2 + "]" + "[" + Data_setforlife.j3 + "]" + "[" + Data_setforlife.j4 + "]" + "[" + Data_setforlife.j5 + "] + [" + Data_setforlife.jb1 + "]" + lf2;
            // Widths 11, 8 and 11 again total 30 to match the '=' rule; here the match column is
            // 11 wide and prizes are right-aligned in 11, against 9 and 13 in HOT PICKS.
            String prizePayoutHeader = Strings.padEnd("MATCH", 11, ' ') + Strings.padEnd("WINNER", 8, ' ') + Strings.padStart("PRIZE", 11, ' ') + lf;
            // Spaces are removed from the match label before padding, e.g. 'A B' becomes 'AB' plus
            // nine spaces; the prize drops its first character and is right-aligned, so 'X10'
            // becomes nine spaces then '10'.
            String prize1 = Strings.padEnd(Data_setforlife.p1a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p1b, 8, ' ') + Strings.padStart(Data_setforlife.p1c.substring(1), 11, ' ') + lf;
            String prize2 = Strings.padEnd(Data_setforlife.p2a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p2b, 8, ' ') + Strings.padStart(Data_setforlife.p2c.substring(1), 11, ' ') + lf;
            String prize3 = Strings.padEnd(Data_setforlife.p3a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p3b, 8, ' ') + Strings.padStart(Data_setforlife.p3c.substring(1), 11, ' ') + lf;
            String prize4 = Strings.padEnd(Data_setforlife.p4a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p4b, 8, ' ') + Strings.padStart(Data_setforlife.p4c.substring(1), 11, ' ') + lf;
            String prize5 = Strings.padEnd(Data_setforlife.p5a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p5b, 8, ' ') + Strings.padStart(Data_setforlife.p5c.substring(1), 11, ' ') + lf;
            String prize6 = Strings.padEnd(Data_setforlife.p6a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p6b, 8, ' ') + Strings.padStart(Data_setforlife.p6c.substring(1), 11, ' ') + lf;
            String prize7 = Strings.padEnd(Data_setforlife.p7a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p7b, 8, ' ') + Strings.padStart(Data_setforlife.p7c.substring(1), 11, ' ') + lf;
            // Each of the eight rows uses the same cut and widths, so a change to one column width
            // has to be made on every row and the header to keep them aligned.
            String prize8 = Strings.padEnd(Data_setforlife.p8a.replace(" ", ""), 11, ' ') + Strings.padEnd(Data_setforlife.p8b, 8, ' ') + Strings.padStart(Data_setforlife.p8c.substring(1), 11, ' ') + lf;
            // With no jackpot line, the next draw date closes the report, followed by four
            // newlines.
            String nextDraw = "NEXT DRAW DATE : " + Data_setforlife.nextDate + lf2 + lf2;

            sb.append(
                    "==============================" + lf1
            ).append(
                    "       SET FOR LIFE   " + lf1
            ).append(
                    "==============================" + lf1
            ).append(
                    drawDay
                            + winningNumbers
            ).append(
                    "SET FOR LIFE PRIZE PAYOUTS" + lf1
            ).append(
                    prizePayoutHeader
                            + prize1
                            + prize2
                            + prize3
                            + prize4
                            + prize5
                            + prize6
                            + prize7
                            + prize8
                            + lf2
            ).append(
                    nextDraw
            );

            // Only reached when every row built without an exception.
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
        // A null printList after a failed build leaves the view empty.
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
                // BtPrint4 gets the whole report as one string extra; dismissing afterwards does
                // not affect the already started activity.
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
                // Shared as plain text through a chooser, which lists every app that accepts
                // ACTION_SEND each time.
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
        // The system recreates the dialog without calling setup, so onCreateView restores the
        // report from this key.
        outState.putString("printList", printList);
    }
}
