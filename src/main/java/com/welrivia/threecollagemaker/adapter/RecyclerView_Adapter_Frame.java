/*
 * Feeds a RecyclerView from a Data_Model list. Each row is inflated from item_row, and on each
 * bind its imageview shows a bitmap decoded from the model's resource id. The list is kept without
 * copying.
 */
package com.welrivia.threecollagemaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welrivia.threecollagemaker.R;

import java.util.ArrayList;

public class RecyclerView_Adapter_Frame extends  RecyclerView.Adapter<RecyclerViewHolder>{

    private Context context;
    private ArrayList<Data_Model> arrayList;



    public RecyclerView_Adapter_Frame(Context frameActivity ,ArrayList<Data_Model> arrayList_sticker) {
        context=frameActivity;
        arrayList=arrayList_sticker;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return arrayList!=null?arrayList.size(): 0;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position)
    {
        Data_Model model = arrayList.get(position);
        // Decoding runs on every bind, so a row that scrolls back into view decodes its image
        // again.
        Bitmap image= BitmapFactory.decodeResource(context.getResources(),model.getImage());
        holder.imageview.setImageBitmap(image);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // With attach set to false, the row gets the parent's layout params while RecyclerView
        // does the attaching itself.
        ViewGroup mainGroup=(ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row,viewGroup,false);
        return new RecyclerViewHolder(mainGroup);
    }
}
