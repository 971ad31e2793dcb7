/*
 * Searches the web for scanned content when the action view is tapped. onClick wraps the call in a
 * join point and a closure holding this listener, the view and that join point, and passes it to
 * the click tracer. onClickBody picks a search URL from the result type, opens it via
 * IntentHelper.openWeb and records a "Search" usage event.
 */
package com.tordenor.widget;

import android.content.res.Resources;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.util2.IntentHelper;
import com.google.zxing.client.result.ParsedResultType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final ParsedResultType type;
    final String query;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SearchClickListener.java", SearchClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.SearchClickListener", "android.view.View", "v", "", "void"),
                119);
    }

    SearchClickListener(FlexActionWidget outer, ParsedResultType type, String query) {
        this.outer = outer;
        this.type = type;
        this.query = query;
    }

    static final void onClickBody(SearchClickListener listener, View v, JoinPoint joinPoint) {
        Resources res = listener.outer.activity.getResources();
        // Calls equals on the type, so a null type throws here; TEXT gets a general web search
        // titled with the text bar string.
        if (listener.type.equals(ParsedResultType.TEXT)) {
            // The query is appended as is, so query "abc" gives a URL ending in "?q=abc".
            String uri = "https://www.google.com/search?q=" + listener.query;
            IntentHelper.openWeb(listener.outer.activity, uri, res.getString(R.string.bar_title_text));
        } else if (listener.type.equals(ParsedResultType.ISBN) || listener.type.equals(ParsedResultType.PRODUCT)) {
            // ISBN and PRODUCT share the products search and the ISBN bar title.
            String uri = "http://www.google.com/m/products?q=" + listener.query;
            IntentHelper.openWeb(listener.outer.activity, uri, res.getString(R.string.bar_title_isbn));
        }
        // Runs for every type, so a type matching no branch opens nothing yet is still recorded.
        listener.outer.reportOperation("Search");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new SearchClosure(state).linkClosureAndJoinPoint(69648));
    }
}
