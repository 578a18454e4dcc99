package com.valvavo.android.pirates.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Skill;

import java.util.Locale;

/**
 * Rows are backed by activity.skills, by position. getItem always returns null, so read entries
 * from that list.
 */
public class StatusSkillAdapter extends BaseAdapter {
    final StatusActivity activity;
    private LayoutInflater inflater;

    StatusSkillAdapter(StatusActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.skills.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever skills changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusSkillViewHolder holder;
	/*
         * If we weren't given a view, inflate one
	 */
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.list_status_skills, null);
            // Creates a ViewHolder and stores references to the four children views

            holder = new StatusSkillViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(ResourceIds.SkillImage);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.SkillName);
            holder.descView1 = (TextView) convertView.findViewById(ResourceIds.SkillDesc1);
            holder.descView2 = (TextView) convertView.findViewById(ResourceIds.SkillDesc2);
            // The holder is cached on the row so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // Don't have to findViewById() over and over again
            holder = (StatusSkillViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder
        Skill skill = activity.skills.get(position);
        // Icon name is "skill_" plus the category lowercased with Locale.US, so a category
        // printing as "Combat" maps to skill_combat in any device locale. getIdentifier returns 0
        // when no such drawable exists.
        int id = activity.getResources().getIdentifier("skill_" + skill.getCategory().toString().toLowerCase(Locale.US), "drawable", activity.getPackageName());
        holder.iconView.setImageBitmap(BitmapCache.getInstance(activity).getBitmap(id));
        PlayerPirate player = activity.gameState.getCaptain();
        // The label is the name, then the player's getLearningCost value and the points string in
        // parentheses, recomputed on every bind.
        holder.nameView.setText(skill.getName() + " (" + Integer.toString(skill.getLearningCost(player)) + " " + activity.getString(StringIds.status_skillpts) + ")");
        holder.descView1.setText(skill.getDescription(0));
        holder.descView2.setText(skill.getDescription(1));

        // A fresh listener on each bind, shared by icon, name and both descriptions, so a tap
        // anywhere on them opens the current skill.
        StatusSkillClickListener skillListener = new StatusSkillClickListener(activity, activity.skills.get(position));
        holder.iconView.setOnClickListener(skillListener);
        holder.nameView.setOnClickListener(skillListener);
        holder.descView1.setOnClickListener(skillListener);
        holder.descView2.setOnClickListener(skillListener);
        return convertView;
    }

}
