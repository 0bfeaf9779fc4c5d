/*
 * Shows a flat list of services, each row an icon loaded with Glide plus the service name, and
 * reports each tap to the listener with the tapped item.
 */
package com.prilavia.bpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilavia.bpass.R;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.databinding.ListItemServiceBinding;

import java.util.List;

public class ServiceRecyclerViewAdapter extends RecyclerView.Adapter<ServiceRecyclerViewAdapter.ViewHolder> {

    private List<CommonItemBase> items;
    private OnListFragmentInteractionListener listener;

    public ServiceRecyclerViewAdapter(List<CommonItemBase> items, OnListFragmentInteractionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger the
     * refresh.
     */
    public void setItems(List<CommonItemBase> items) {
    	this.items = items;
    }
    
    public List<CommonItemBase> getItems() {
    	return items;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	return new ViewHolder(ListItemServiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
    	CommonItemBase item = items.get(position);
        
    	holder.bind(item);
    	
        // With a null listener, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (null != listener) {
            	listener.onListFragmentInteraction(item);
            }
        });          
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ListItemServiceBinding binding;

        ViewHolder(ListItemServiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        void bind(CommonItemBase item) {
        	if (item.icon() != null) {
        		// If the load fails, the default card background is shown instead.
        		Glide.with(binding.getRoot()).load(item.icon()).error(R.drawable.default_card_bg).into(binding.card);
        	}
        	else {
        		// Clearing cancels any load still bound to this recycled view, so an earlier
        		// item's icon cannot appear, and the next line then empties the image.
        		Glide.with(binding.getRoot()).clear(binding.card);
        		binding.card.setImageBitmap(null);
        	}
    		binding.name.setText(item.name());
    		binding.name.setVisibility(View.VISIBLE);
        }
    }
    
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(CommonItemBase item);
    }
}
