/*
 * Lists stored user-entered QR inputs. setItems wraps each UserInputQRCodeBean in an
 * EncodeHistoryItem, which looks up its title and icon in QrCodeRegistry by the bean's type and
 * formats a description from the registry's encoder. Each bound view holder stores itself as its
 * row view's tag, which is how the shared click handlers find the bean and index. A tap goes
 * through the click tracer as a join point and closure before handleItemClick reports it. A long
 * press reports directly, and the listener's answer decides whether the press is consumed.
 */
package com.tordenor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.qrcode.QrCodeRegistry;
import com.tordenor.result.ParsedResult2;
import com.tordenor.util2.ViewUtils;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class EncodeHistoryAdapter extends RecyclerView.Adapter<EncodeHistoryAdapter.EncodeHistoryViewHolder> implements View.OnClickListener,View.OnLongClickListener{
    private final List<EncodeHistoryItem> items = new ArrayList<>();
    private EncodeHistoryItemListener itemListener;

    /**
     * Existing rows are dropped first, and a null list leaves the adapter empty. Registry lookups
     * and formatting happen here for every bean, not during binding.
     */
    public void setItems(List<UserInputQRCodeBean> beans) {
        items.clear();
        if (beans != null) {
            for (UserInputQRCodeBean bean : beans) {
                items.add(new EncodeHistoryItem(bean));
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Out-of-range positions are ignored. The full refresh rebinds visible rows, which updates
        // the indexes their holders report.
        if (position < 0 || position >= getItemCount()){
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public EncodeHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        Resources resources=context.getResources();
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_history,parent,false);
        // One adapter instance listens for every row, so the handlers rely on the view's tag to
        // tell rows apart.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        EncodeHistoryViewHolder viewHolder = new EncodeHistoryViewHolder(view);
        // The cast needs the root of item_rcv_history to be a ViewGroup.
        ViewUtils.setTouchColors(resources.getColor(R.color.icon_text),resources.getColor(R.color.rc_view_item_content),
                resources.getColor(R.color.tab_text_selected),(ViewGroup)view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EncodeHistoryViewHolder holder, int position) {
        holder.bind(items.get(position),position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // the click is routed through the tracer, which then runs handleItemClick
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new EncodeHistoryClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleItemClick(EncodeHistoryAdapter adapter, View v, JoinPoint joinPoint) {
        // The tag is the holder set in bind. Without a listener the tap is ignored.
        EncodeHistoryViewHolder holder = (EncodeHistoryViewHolder) v.getTag();
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(v,holder.getBean(),holder.getItemIndex());
        }
    }

    /**
     * Built once in the static block before any instance exists, then reused by every onClick call
     * to make its join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint =null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){

        Factory factory = new Factory("EncodeHistoryAdapter.java", EncodeHistoryAdapter.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.adapter.EncodeHistoryAdapter", "android.view.View", "v", "", "void"),79);
    }

    @Override
    public boolean onLongClick(View v) {
        EncodeHistoryViewHolder holder = (EncodeHistoryViewHolder) v.getTag();
        if (itemListener != null) {
            // The listener's return value becomes the long-click result; without a listener the
            // press is still reported as consumed.
            return itemListener.onItemLongClick(v,holder.getBean(),holder.getItemIndex());
        }
        return true;
    }

    public void setItemListener(EncodeHistoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class EncodeHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        ImageView iconView;
        EncodeHistoryItem item;

        /**
         * Adapter index as of the last bind, passed to listeners as the position.
         */
        int position;

        EncodeHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rc_item_title);
            contentView = itemView.findViewById(R.id.rc_item_content);
            iconView = itemView.findViewById(R.id.rc_item_icon);
        }

        void bind(EncodeHistoryItem item,int position) {
            this.item = item;
            this.position = position;
            titleView.setText(item.getTitleRes());
            contentView.setText(item.getDescription());
            iconView.setImageResource(item.getIconRes());
            // Must stay after the fields are set, since the click handlers read the bean and index
            // back through this tag.
            itemView.setTag(this);
        }

        public UserInputQRCodeBean getBean(){
            return item.getBean();
        }

        public int getItemIndex(){
            return position;
        }
    }

    static class EncodeHistoryItem {

        UserInputQRCodeBean bean;
        int titleRes;
        int iconRes;
        Spanned description;

        public EncodeHistoryItem(UserInputQRCodeBean bean) {
            this.bean = bean;
            QrCodeRegistry.QrTypeItem item = QrCodeRegistry.getInstance().getItem(bean.getType());
            titleRes = item.getTitleRes();
            iconRes = item.getIconRes();
            ParsedResult2 result = QrCodeRegistry.createEncoder(bean);
            // If the encoder yields no result, description stays null and the content view shows
            // no text.
            if (result != null) {
                description = Html.fromHtml(result.format(false));
            }
        }

        private int getIconRes() {
            return iconRes;
        }

        private int getTitleRes() {
            return titleRes;
        }

        private Spanned getDescription() {
            return description;
        }

        public UserInputQRCodeBean getBean() {
            return bean;
        }
    }

    public interface EncodeHistoryItemListener{
        /**
         * Both calls receive the clicked row view, its bean and its index. The return value of
         * onItemLongClick is passed back from onLongClick.
         */
        void onItemClick(View v,UserInputQRCodeBean bean, int position);
        boolean onItemLongClick(View v,UserInputQRCodeBean bean,int position);
    }
}
