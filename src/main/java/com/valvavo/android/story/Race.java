/*
 * Holds one species' fixed data: starting physical, intellectual and social aptitudes, an
 * endurance base and per-physical-point amount, and a target aptitude total with its plus-or-minus
 * spread. Every value is set once in the constructor and only read through getters, so a Race
 * never changes after construction; id and name go to NamedEntry.
 */
package com.valvavo.android.story;

import com.valvavo.android.base.NamedEntry;

/**
 * A species of person: the base aptitudes a new person starts with, the endurance formula, and
 * the aptitude total (with its spread) that generated people aim for.
 */
public class Race extends NamedEntry {
	private int physical;
	private int intellectual;
	private int social;
	private int endurance;
	/**
	 * Returned by getEnduranceMultiplier; the field and getter names differ.
	 */
	private int enduranceModifier;
	/**
	 * Returned by getBaseSkills, with aptitudeVariance returned by getSkillVariance.
	 */
	private int aptitudeNorm;
	private int aptitudeVariance;

	public Race(String id, String name, int physical, int intellectual, int social, int endurance,
			int enduranceModifier, int aptitudeNorm, int aptitudeVariance) {
		super(id, name);
		this.physical = physical;
		this.intellectual = intellectual;
		this.social = social;
		this.endurance = endurance;
		this.enduranceModifier = enduranceModifier;
		this.aptitudeNorm = aptitudeNorm;
		this.aptitudeVariance = aptitudeVariance;
	}

	public int getBasePhysical() {
		return physical;
	}

	public int getBaseIntellectual() {
		return intellectual;
	}

	public int getBaseSocial() {
		return social;
	}

	/** Endurance with no physical aptitude. */
	public int getEnduranceBase() {
		return endurance;
	}

	/** Endurance added per point of physical aptitude. */
	public int getEnduranceMultiplier() {
		return enduranceModifier;
	}

	/** The aptitude total that generated people are raised towards. */
	public int getBaseSkills() {
		return aptitudeNorm;
	}

	/** The spread, plus or minus, of that total. */
	public int getSkillVariance() {
		return aptitudeVariance;
	}
}
