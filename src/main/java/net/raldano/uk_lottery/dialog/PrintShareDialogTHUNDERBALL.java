/*
 * Builds a fixed-width plain-text Thunderball result report from the static fields of
 * Data_thunderball, shows it in a scrollable dialog, and lets the user print it through BtPrint4
 * or share it as text. setup creates and shows a fresh dialog, then immediately fills that
 * dialog's printList through getDataList. Because the show transaction is committed
 * asynchronously, the text is normally ready by the time onCreateView puts it into the TextView.
 * The print and share buttons send that same printList string, and onSaveInstanceState keeps it so
 * a recreated dialog can show it again.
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
import net.raldano.uk_lottery.data.Data_thunderball;

public class PrintShareDialogTHUNDERBALL extends DialogFragment {

    /**
     * Holds the finished report. It stays null if getDataList was never run on this instance or
     * threw before the final assignment; the dialog then shows no text and null is passed on to
     * print or share.
     */
    String printList;
    Context context;

    /**
     * Acts as a launcher: the instance it is called on is never shown. A new dialog is created,
     * shown under the tag "thunderballTag" and given the report, so callers can use any throwaway
     * instance.
     */
    public void setup(Context cntx, FragmentManager fm) {

        PrintShareDialogTHUNDERBALL printdialog = new PrintShareDialogTHUNDERBALL();
        printdialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        printdialog.show(fm, "thunderballTag");
        // With cancelable set to false, back presses and taps outside do not close the dialog;
        // only the three buttons call dismiss.
        printdialog.setCancelable(false);
        // Fills the new instance's printList synchronously, before its queued view creation runs.
        printdialog.getDataList(cntx);

    }


    void getDataList(Context cntx) {
        context = cntx;

        StringBuilder buffer = new StringBuilder();
        buffer.delete(0, buffer.length());

        try {

            String dashline = "==============================\n";
            String titleLine = "THUNDERBALL\n";
            // Only the first three letters of the upper-cased draw day are kept, so "Saturday"
            // becomes "(SAT)". A value shorter than three characters throws and is caught below,
            // leaving printList unset.
            String datetime = "Draw Date :" + Data_thunderball.drawDate + " (" + Data_thunderball.drawDay.toUpperCase().substring(0, 3) + ")\n\n";
            String numbersLine = "[" + Data_thunderball.j1 + "][" + Data_thunderball.j2 + "][" + Data_thunderball.j3 + "][" + Data_thunderball.j4 + "][" + Data_thunderball.j5 + "]+[" + Data_thunderball.jb1 + "]\n\n";
            String titleLine2 = dashline + "          THUNDERBALL        \n"+ dashline;
            int matchlength = 14;
            String match = "MATCH";
            int winnerlength = 7;
            String winner = "WINNER";
            int prizelength = 10;
            String prize = "PRIZE";
            // The columns are 14, 7 and 10 characters wide, 31 in all. MATCH and WINNER are
            // left-aligned by padding on the right, and PRIZE is right-aligned by padding on the
            // left.
            String headerLine1 = String.format("%s%s%s\n", Strings.padEnd(match, matchlength, ' '), Strings.padEnd(winner, winnerlength, ' '), Strings.padStart(prize, prizelength, ' '));

            String divider1 = "THUNDERBALL PRIZE PAYOUTS\n";


            String reportLine1, reportLine2, reportLine3,
                    reportLine4, reportLine5, reportLine6, reportLine7, reportLine8, reportLine9;
            String nextdrawdate , jackpot;

            // Each row follows the header's columns. Spaces are removed from the match text, and
            // the first character of the prize text is dropped before right-aligning, so a prize
            // of "x10" prints as "10" after eight spaces. Padding never truncates, so a value
            // longer than its width pushes the following columns right. Any null field makes this
            // throw, and the catch leaves printList unset.
            reportLine1 =  Strings.padEnd(Data_thunderball.p1a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p1b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p1c.substring(1), prizelength, ' ') + "\n";
            reportLine2 =  Strings.padEnd(Data_thunderball.p2a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p2b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p2c.substring(1), prizelength, ' ') + "\n";
            reportLine3 =  Strings.padEnd(Data_thunderball.p3a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p3b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p3c.substring(1), prizelength, ' ') + "\n";
            reportLine4 =  Strings.padEnd(Data_thunderball.p4a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p4b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p4c.substring(1), prizelength, ' ') + "\n";
            reportLine5 =  Strings.padEnd(Data_thunderball.p5a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p5b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p5c.substring(1), prizelength, ' ') + "\n";
            reportLine6 =  Strings.padEnd(Data_thunderball.p6a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p6b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p6c.substring(1), prizelength, ' ') + "\n";
            reportLine7 =  Strings.padEnd(Data_thunderball.p7a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p7b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p7c.substring(1), prizelength, ' ') + "\n";
            reportLine8 =  Strings.padEnd(Data_thunderball.p8a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p8b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p8c.substring(1), prizelength, ' ') + "\n";
            // The last row ends with a blank line that separates the payout table from the
            // next-draw lines.
            reportLine9 =  Strings.padEnd(Data_thunderball.p9a.replace(" ", ""), matchlength, ' ') + Strings.padEnd(Data_thunderball.p9b, winnerlength, ' ') + Strings.padStart(Data_thunderball.p9c.substring(1), prizelength, ' ')  + "\n\n";

            nextdrawdate = "NEXT DRAW DATE : " + Data_thunderball.nextDate + "\n";
            // As with the prizes, the first character of the next jackpot is dropped; the extra
            // newlines leave blank lines at the end of the report.
            jackpot = "JACKPOT : " + Data_thunderball.nextJP.substring(1) + " EST\n\n\n\n";


            buffer.append(titleLine2)
                    .append(titleLine)
                    .append(datetime)
                    .append(numbersLine)
                    .append(divider1)
                    .append(headerLine1)
                    .append(reportLine1)
                    .append(reportLine2)
                    .append(reportLine3)
                    .append(reportLine4)
                    .append(reportLine5)
                    .append(reportLine6)
                    .append(reportLine7)
                    .append(reportLine8)
                    .append(reportLine9)
                    .append(nextdrawdate)
                    .append(jackpot);

            // Reached only if every line above was built, so a partial report is never stored.
            printList = buffer.toString();

        } catch (Exception e) {
            // Any failure is only logged, so the dialog still opens with printList left as it was.
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_viewreport, container, false);
        // A dialog rebuilt after a rotation has only the report that onSaveInstanceState kept.
        if (savedInstanceState != null) printList = savedInstanceState.getString("printList");

        TextView reportText = view.findViewById(R.id.order_detailslist_report);
        // Lets the report scroll inside the TextView when it is taller than the space the dialog
        // gives it.
        reportText.setMovementMethod(new ScrollingMovementMethod());
        reportText.setText(printList);

        Button cancelbtn = view.findViewById(R.id.order_cancel_report);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button printbtn = view.findViewById(R.id.order_print_report);
        printbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the report to BtPrint4 under the extra key "printList" and closes the
                // dialog, so it is gone when the user returns.
                Intent i = new Intent(getActivity(), BtPrint4.class);
                i.putExtra("printList", printList);
                startActivity(i);
                dismiss();
            }
        });

        Button sharebtn = view.findViewById(R.id.order_share_report);
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the report as plain text through ACTION_SEND. The chooser makes the user
                // pick the receiving app each time rather than using a remembered default.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, printList);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share with...");
                startActivity(shareIntent);
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView under the same key. A DialogFragment recreated by
        // the system is built through its no-argument constructor, so without this the report
        // would be lost.
        outState.putString("printList", printList);
    }
}
