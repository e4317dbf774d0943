package com.velberio.y5lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: a user's typing and clicks on a screen, and what the screen shows. */
public final class Screens {

    private Screens() {
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static CharSequence error(Activity activity, int textInputLayoutId) {
        return ((TextInputLayout) activity.findViewById(textInputLayoutId)).getError();
    }

    /** The text of the loading dialog that the screen shows, or null when none shows. */
    public static String loadingText(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseActivity");
        if (dialog == null || dialog.getView() == null) return null;
        return ((TextView) dialog.getView().findViewById(R.id.tvLoading)).getText().toString();
    }

    /** Waits until the screen starts another activity, and answers its intent. */
    public static Intent nextStarted(Activity activity) {
        TestCloud.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The rows that a list shows, laid out as on a screen. */
    public static List<View> rows(Activity activity, int recyclerViewId) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    /** The text of one view in each row of a list. */
    public static List<String> rowTexts(Activity activity, int recyclerViewId, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, recyclerViewId)) texts.add(((TextView) row.findViewById(textViewId)).getText().toString());
        return texts;
    }

    /** Waits until the list shows the given number of rows. */
    public static void waitForRows(Activity activity, int recyclerViewId, int count) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        TestCloud.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Answers the latest confirmation dialog with its positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the latest list dialog's item that reads so. */
    public static void choose(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The items of the latest list dialog. */
    public static List<String> choices() {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) choices.add(String.valueOf(items.getAdapter().getItem(i)));
        return choices;
    }

    /** The texts that the screen shows: each shown text view's text, or its hint when empty. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) texts.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
