// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a RecyclerView adapter over
// one item layout, with footer views after the items and an item click listener. setNewData keeps
// the very list it is given, and addData adds to that list.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
  private static final int ITEM_VIEW = 0;
  private static final int FOOTER_VIEW = 0x00000333;

  private final int layoutResId;
  private List<T> data = new ArrayList<>();
  private LinearLayout footerLayout;
  private OnItemClickListener onItemClickListener;
  protected Context mContext;

  public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
  }

  public BaseQuickAdapter(int layoutResId) {
    this.layoutResId = layoutResId;
  }

  protected abstract void convert(K helper, T item);

  public void setNewData(List<T> data) {
    this.data = data == null ? new ArrayList<>() : data;
    notifyDataSetChanged();
  }

  public void addData(T item) {
    data.add(item);
    notifyItemInserted(data.size() - 1);
  }

  public void addFooterView(View footer) {
    if (footerLayout == null) {
      footerLayout = new LinearLayout(footer.getContext());
      footerLayout.setOrientation(LinearLayout.VERTICAL);
      footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    footerLayout.addView(footer);
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  @Override
  public int getItemCount() {
    return data.size() + (footerLayout == null ? 0 : 1);
  }

  @Override
  public int getItemViewType(int position) {
    return position < data.size() ? ITEM_VIEW : FOOTER_VIEW;
  }

  @Override
  @SuppressWarnings("unchecked")
  public K onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    if (viewType == FOOTER_VIEW) {
      return (K) new BaseViewHolder(footerLayout);
    }
    View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
    // This stub always creates a plain BaseViewHolder and casts it to K, while the library builds
    // an instance of the adapter's own holder subclass. An adapter declared with a subclass of
    // BaseViewHolder therefore fails here.
    K holder = (K) new BaseViewHolder(view);
    view.setOnClickListener(v -> {
      int position = holder.getAdapterPosition();
      if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
        onItemClickListener.onItemClick(this, v, position);
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(K holder, int position) {
    if (getItemViewType(position) == ITEM_VIEW) {
      convert(holder, data.get(position));
    }
  }
}
