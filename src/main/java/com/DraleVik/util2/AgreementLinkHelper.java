/*
 * Turns up to two phrases already present in a TextView's text into clickable spans, each with its
 * own listener. The text is read, wrapped in a SpannableString, given the spans and then written
 * back, together with the movement method that makes the spans respond to touch.
 */
package com.DraleVik.util2;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes two phrases of a TextView's own text (e.g. 服务协议 and 隐私声明) clickable links.
 */
public class AgreementLinkHelper {

    private static AgreementLinkHelper instance;

    /**
     * Lazily creates one shared helper; synchronized keeps two threads from creating two
     * instances.
     */
    public static synchronized AgreementLinkHelper getInstance() {
        if (instance == null) {
            instance = new AgreementLinkHelper();
        }
        return instance;
    }

    public void setAgreementLinks(TextView textView, String firstText, AgreementClickListener firstListener,
                                  String secondText, AgreementClickListener secondListener) {
        if (textView == null) {
            return;
        }
        // The text must be set before this call, and toString drops any spans the view already
        // had.
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        // Each phrase is handled on its own, so one phrase that is missing or has a null listener
        // does not stop the other.
        addLink(spannable, text, firstText, firstListener);
        addLink(spannable, text, secondText, secondListener);
        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan never gets touch events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the colored block that would otherwise flash behind a tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private void addLink(SpannableString spannable, String text, String linkText, final AgreementClickListener listener) {
        if (linkText == null || linkText.length() == 0 || listener == null) {
            return;
        }
        // Only the first occurrence is linked; for "同意服务协议和隐私声明" and "服务协议", start is 2 and the
        // span covers 2 to 6.
        int start = text.indexOf(linkText);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onLinkClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF1E88E5"));
                // Links show in a fixed blue with no underline, whatever the TextView's own link
                // color is.
                ds.setUnderlineText(false);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface AgreementClickListener {
        void onLinkClick(View view);
    }
}
