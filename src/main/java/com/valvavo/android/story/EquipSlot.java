package com.valvavo.android.story;

/**
 * What item slot can be filled
 *
 */
enum EquipSlot {
	/**
	 * Declaration order sets ItemComparator's slot order. NONE, used for items without slots,
	 * comes first.
	 */
	NONE, HEAD, BODY, ARMS, LEGS, WEAPON, OFFHAND, MISSILE, GRAPPLE, ACCESSORY
}
