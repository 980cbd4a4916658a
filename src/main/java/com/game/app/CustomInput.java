/*
 * A hidden EditText that carries soft-keyboard input to a game TextInput: bindEditor copies the
 * target's text, cursor and input type in and opens the keyboard, each finished batch edit copies
 * them back and commits, and Back cancels.
 */
package com.game.app;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import tx.ui.TextInput;

public final class CustomInput extends EditText {
    private TextInput editor = null;
    private InputMethodManager inputMethodManager = null;

    public CustomInput(Context context) {
        super(context);
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        // IME option 6 is IME_ACTION_DONE, the action onEditorAction answers by hiding the
        // keyboard.
        setImeOptions(6);
    }

    public CustomInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        setImeOptions(6);
    }

    private void showKeyboard() {
        this.inputMethodManager.showSoftInput(this, 0);
    }

    private void hideKeyboard() {
        this.inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    void bindEditor(TextInput target) {
        // Visibility 0 is View.VISIBLE; the view is shown and focused before the keyboard is
        // requested at the end.
        setInputType(target.updateHandlerFlags());
        setVisibility(0);
        requestFocus();
        this.editor = target;
        String displayText = target.getText();
        int cursorPos = target.getCursor();
        setText(displayText);
        // setSelection throws outside 0..length, so a cursor of -1, or 5 on "abc", keeps the
        // default selection.
        if (cursorPos >= 0 && cursorPos <= displayText.length()) {
            setSelection(cursorPos);
        }
        setSingleLine(target.isMasked());
        showKeyboard();
    }

    /**
     * Paints nothing, so the text stays invisible even while the view is visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Codes 5 and 6 are IME_ACTION_NEXT and IME_ACTION_DONE.
        switch (actionCode) {
            case 5:
            case 6:
                hideKeyboard();
                break;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public void onEndBatchEdit() {
        super.onEndBatchEdit();
        // Nothing is copied back until bindEditor has set the editor.
        if (this.editor != null) {
            this.editor.setText(getText().toString());
            this.editor.setCursorIndex(getSelectionEnd());
            this.editor.commitEdit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; it is consumed even when no editor is bound.
        if (keyCode == 4) {
            clearFocus();
            if (this.editor != null) {
                this.editor.cancelEdit();
                hideKeyboard();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Empties this view whenever the game field is empty, so old text is dropped.
        if (this.editor != null && this.editor.getText().equals("")) {
            setText("");
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
