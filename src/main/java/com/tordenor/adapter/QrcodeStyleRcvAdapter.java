/*
 * Shows a fixed row of five QR code style previews and tracks which one is selected. The
 * constructor builds the list. Binding puts each row's position in its tag and shows the border
 * only on the row at selectedIndex. A tap goes through the click tracer before handleItemClick
 * moves the selection, tells the listener and redraws all rows.
 */
package com.tordenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.bean.QrStyle;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class QrcodeStyleRcvAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context context;
    private QrcodeStyleSelectListener listener;
    /**
     * Starts at 0, so the first style shows as selected without any callback to the listener.
     */
    private int selectedIndex = 0;
    private List<QrStyle> styles;

    public void setListener(QrcodeStyleSelectListener listener) {
        this.listener = listener;
    }

    class QrcodeStyleViewHolder extends RecyclerView.ViewHolder{
        ImageView styleImage;
        ImageView borderImage;

        public QrcodeStyleViewHolder(View itemView) {
            super(itemView);
            styleImage = itemView.findViewById(R.id.iv_style);
            borderImage = itemView.findViewById(R.id.iv_border);
            borderImage.setSelected(false);
        }
    }



    @Override
    public QrcodeStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place this adapter makes
        // holders.
        bindItemViewHolder((QrcodeStyleViewHolder) holder, position);
    }

    public QrcodeStyleRcvAdapter(Context context) {
        this.context = context;
        loadStyles();
    }

    private void loadStyles(){
        // List order defines the index sent to onStyleSelected, and callers read the chosen entry
        // from getStyles by that index, so reordering changes what each index means. The first
        // entry has only a preview, the next two add a back image and a color, and the last two
        // add a front image.
        styles = new ArrayList<>();
        styles.add(new QrStyle(R.mipmap.qrc_style_preview_0,null,null,null));
        styles.add(new QrStyle(R.mipmap.qrc_style_preview_3,null,R.mipmap.qrc_style_back_3,Color.parseColor("#078344")));
        styles.add(new QrStyle(R.mipmap.qrc_style_preview_4,null,R.mipmap.qrc_style_back_4, Color.parseColor("#b9191d")));
        styles.add(new QrStyle(R.mipmap.qrc_style_preview_1, R.mipmap.qrc_style_front_1,null,null));
        styles.add(new QrStyle(R.mipmap.qrc_style_preview_2,R.mipmap.qrc_style_front_2,null,null));
    }

    public QrcodeStyleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_qrc_style,parent,false);
        view.setOnClickListener(this);
        return new QrcodeStyleViewHolder(view);
    }

    public void bindItemViewHolder(QrcodeStyleViewHolder holder, int position) {
        holder.styleImage.setImageResource(styles.get(position).getPreviewRes());
        // Boxed Integer tag, which handleItemClick unboxes with an int cast.
        holder.itemView.setTag(position);
        holder.borderImage.setVisibility(position==selectedIndex?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public void onClick(View v) {
        // the click is routed through the tracer, which then runs handleItemClick
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new QrcodeStyleClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleItemClick(QrcodeStyleRcvAdapter adapter, View v, JoinPoint joinPoint) {
        int position = (int) v.getTag();
        // Tapping the already selected style does nothing. Example: with 0 selected, tapping row 3
        // sets selectedIndex to 3 and reports 3, and the full refresh hides row 0's border and
        // shows row 3's. A listener must be set before a different style is tapped.
        if(adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
            adapter.listener.onStyleSelected(adapter.selectedIndex);
            adapter.notifyDataSetChanged();
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("QrcodeStyleRcvAdapter.java", QrcodeStyleRcvAdapter.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.adapter.QrcodeStyleRcvAdapter", "android.view.View", "v", "", "void"), 65);
    }

    public List<QrStyle> getStyles() {
        // Returns the adapter's own list, not a copy, so changes made through it alter what the
        // rows show after the next refresh.
        return styles;
    }

    public interface QrcodeStyleSelectListener{
        void onStyleSelected(int index);
    }
}
