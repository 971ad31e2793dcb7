/*
 * Shows stored scan results from a list supplied by the caller. Each bind builds a ResultParser2
 * card for the row's title and icon, takes the content text from the item itself, and tags the row
 * view with its position. Taps pass through the click tracer before handleItemClick reads the tag,
 * while long presses read it directly.
 */
package com.tordenor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.bean.ResultContent;
import com.tordenor.util.ResultParser2;
import com.tordenor.util2.ViewUtils;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * Shows stored scan results. A tap and a long press are both passed to the listener with the
 * row index.
 */
public class ScanHistoryAdapter extends RecyclerView.Adapter<ScanHistoryAdapter.ScanHistoryViewHolder> implements View.OnClickListener,View.OnLongClickListener{

    /**
     * The caller's list is kept as is, not copied. The adapter never calls a notify method, so
     * whoever changes the list must notify it. The list must not be null, since getItemCount reads
     * its size.
     */
    private List<ResultContent> items;

    private Context context;

    private ScanHistoryListener listener;

    public void setListener(ScanHistoryListener listener) {
        this.listener = listener;
    }

    public interface ScanHistoryListener{
        void onItemClick(int index);
        void onItemLongClick(View v,int index);
    }

    public ScanHistoryAdapter(Context context, List<ResultContent> historyItems) {
        this.context = context;
        this.items = historyItems;
    }

    @Override
    public ScanHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ScanHistoryViewHolder holder, int position) {
        bindItemViewHolder(holder,position);
    }

    class ScanHistoryViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView contentView;
        ImageView iconView;
        public ScanHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rc_item_title);
            contentView = itemView.findViewById(R.id.rc_item_content);
            iconView = itemView.findViewById(R.id.rc_item_icon);
        }
    }

    public ScanHistoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's. The adapter
        // is the click and long-click listener of every row and tells rows apart by tag.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_history,parent,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        ScanHistoryViewHolder holder =  new ScanHistoryViewHolder(view);
        //设置item背景、item文本的触摸效果
        Resources resources = context.getResources();
        ViewUtils.setTouchColors(resources.getColor(R.color.bg_toolbar),resources.getColor(R.color.rc_view_item_content),
                resources.getColor(R.color.tab_text_selected),(ViewGroup)view);
        return holder;
    }

    public void bindItemViewHolder(ScanHistoryViewHolder holder, int position) {
        // The card is built again on every bind, so scrolling reruns the parsing for rows that
        // come back into view.
        ResultParser2.ResultCard card = ResultParser2.createResultCard(context, items.get(position));
        holder.titleView.setText(card.title);
        holder.contentView.setText(items.get(position).getContent());
        holder.iconView.setImageResource(card.iconRes);
        // Boxed Integer position, unboxed by both click handlers.
        holder.itemView.setTag(position);
    }



    @Override
    public void onClick(View v) {
        // the click is routed through the tracer, which then runs handleItemClick
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new ScanHistoryClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleItemClick(ScanHistoryAdapter adapter, View v, JoinPoint joinPoint) {
        // A tap reports onItemClick with the row index. A listener must be set before any row is
        // tapped.
        adapter.listener.onItemClick((int)v.getTag());
    }

    /**
     * Made once in the static block and shared by every onClick call.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("ScanHistoryAdapter.java", ScanHistoryAdapter.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.adapter.ScanHistoryAdapter", "android.view.View", "v", "", "void"), 70);
    }

    @Override
    public boolean onLongClick(View v) {
        // Like a tap, this needs a listener. Returning true marks the long press as consumed, so
        // no click follows it.
        listener.onItemLongClick(v,(int)v.getTag());
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
