/*
 * Stand-in for the Domob ad SDK's banner view, which can't be had here. It shows a plain banner
 * with a word, fetches no ads, reports the banner returned once attached to a window and reports
 * each click to the listener.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DomobAdView extends TextView {
    private DomobAdEventListener listener;

    public DomobAdView(Context context, String publisherId, String placementId, String size) {
        super(context);
        setText("广告");
        setGravity(Gravity.CENTER);
        setPadding(24, 12, 24, 12);
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        setTextColor(Color.WHITE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDomobAdClicked(DomobAdView.this);
                }
            }
        });
    }

    /**
     * The keyword is dropped in this stub, whereas the Domob SDK's view uses it to target the ads
     * it requests.
     */
    public void setKeyword(String keyword) {
    }

    public void setAdEventListener(DomobAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onDomobAdReturned(this);
        }
    }
}
