/*
 * Names a ship's parts: hull, sails, rigging, crew, cannon and cargo.
 */
package com.valvavo.android.pirates.model;

enum ShipPart
{
	HULL, SAILS, RIGGING, CREW, CANNON, CARGO
}
