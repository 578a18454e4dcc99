/*
 * Holds a ship item's price, weight, rarity, two descriptions and a map of named effect amounts.
 * calculateValue and calculateWeight scale the base numbers by the hull figure that each
 * ItemModifier selects, using integer arithmetic.
 */
package com.valvavo.android.pirates.model;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.story.Rarity;

import java.util.HashMap;

public class ShipItem extends NamedEntry {
	private int value;
	private ItemModifier valueModifier;
	private int weight;
	private ItemModifier weightModifier;
	private Rarity frequency;
	private String[] descriptions;
	private HashMap<String, Integer> effects;
	private String prerequisite = null;
	
	public ShipItem(String id, String name, int value, ItemModifier vm, int weight, ItemModifier wm, Rarity frequency, String prerequisite) {
		super(id, name);
		this.frequency = Rarity.NONE;
		this.descriptions = new String[2];
		this.effects = new HashMap<String, Integer>();
		this.prerequisite = null;
		this.value = value;
		this.valueModifier = vm;
		this.weight = weight;
		this.weightModifier = wm;
		this.frequency = frequency;
		this.prerequisite = prerequisite;
	}
	
	/**
	 * Only indices 0 and 1 are valid. A negative index fails with ArrayIndexOutOfBoundsException
	 * instead, and an unset slot returns null.
	 */
	public String getDescription(int index) {
		if (index > 1) {
			throw new IllegalArgumentException("Trying to get illegal item description " + index);
		}
		return descriptions[index];
	}
	
	public void setDescription(int index, String s) {
		if (index > 1) {
			throw new IllegalArgumentException("Trying to set illegal item description " + index);
		} else if (s == null) {
			throw new IllegalArgumentException("Trying to write null as an item description");
		}
		descriptions[index] = s;
	}
	
	public void addEffect(String key, Integer value) {
		effects.put(key, value);
	}
	
	/**
	 * Integer division truncates. For example, value 200 with a getCannonMax of 30 gives
	 * 200*30/100 = 60. CREW divides by 50, so value 10 with 24 crew gives 4.
	 */
	int calculateValue(Ship ship, int difficulty) {
		int v = 0;
		switch (valueModifier) {
			case CANNON:
				v = value * ship.getHullType().getCannonMax() / 100;
				break;
			case CREW:
				v = value * ship.getHullType().getCrewMax() / 50;
				break;
			case NONE:
				v = value;
				break;
			case SIZE:
				v = value * ship.getHullType().getCargoMax() / 100;
				break;
			default:
				break;
		}
		// Items are worth less at difficulty 4 and above
		if (difficulty >= 4) {
			// The compound assignment multiplies as a double and casts back to int, so 60 becomes
			// 48 and 7 becomes 5.
			v *= 0.80;
		}
		return v;
	}

	public Rarity getFrequency() {
		return frequency;
	}

	boolean hasEffect(String id) {
		return effects.containsKey(id);
	}
	
	/**
	 * A missing id gives 0, so only hasEffect tells an absent effect from a zero one.
	 */
	int getEffect(String id) {
		if (effects.containsKey(id)) {
			return effects.get(id);
		}
		return 0;
	}

	public String getPrerequisite() {
		return prerequisite;
	}
	
	/**
	 * Uses the same scaling as calculateValue, without the difficulty reduction.
	 */
	int calculateWeight(ShipHull hull) {
		int result = 0;
		switch (weightModifier) {
			case CANNON:
				result = weight * hull.getCannonMax() / 100;
				break;
			case CREW:
				result = weight * hull.getCrewMax() / 50;
				break;
			case NONE:
				result = weight;
				break;
			case SIZE:
				result = weight * hull.getCargoMax() / 100;
				break;
			default:
				break;
		}
		return (result);		
	}

}
