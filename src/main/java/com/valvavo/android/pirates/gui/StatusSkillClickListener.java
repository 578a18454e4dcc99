/*
 * Handles taps anywhere on a skill row's icon, name or descriptions by asking StatusActivity to
 * show that skill.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

import com.valvavo.android.story.Skill;

class StatusSkillClickListener implements View.OnClickListener {
    final StatusActivity activity;
    private Skill skill;

    StatusSkillClickListener(StatusActivity activity, Skill skill) {
        this.activity = activity;
        this.skill = skill;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSkill(skill);
    }

}
