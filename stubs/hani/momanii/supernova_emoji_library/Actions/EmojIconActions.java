// Stand-in for the emoji library (not served here): the button opens a small panel of emoji, and a
// picked one is put in the field at its cursor.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {
    /**
     * Five fixed emoji in one row, far fewer than the library's paged emoji keyboard.
     */
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE2D", "\uD83D\uDC4D"};

    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private final PopupWindow popup;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
        LinearLayout panel = new LinearLayout(context);
        for (String emoji : EMOJI) {
            TextView key = new TextView(context);
            key.setText(emoji);
            key.setTextSize(28);
            key.setPadding(16, 16, 16, 16);
            key.setOnClickListener(v -> insert(emoji));
            panel.addView(key);
        }
        popup = new PopupWindow(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void insert(String emoji) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(v -> {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void closeEmojIcon() {
        popup.dismiss();
    }
}
