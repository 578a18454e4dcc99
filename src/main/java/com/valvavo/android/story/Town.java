package com.valvavo.android.story;

import android.graphics.Point;
import android.graphics.Rect;

import com.valvavo.android.base.DrawStyles;
import com.valvavo.android.base.NamedEntry;

import java.util.Vector;

/**
 * A map location with a value, a faction and residents, resolvable as script tokens.
 */
public class Town extends NamedEntry implements TokenResolver {
	public static final String logTag = Town.class.getName();
	/**
	 * These limits are shared by all towns. If minValue exceeds maxValue, setValue yields minValue
	 * because that check runs last.
	 */
	public static int minValue = 1, maxValue = 1;
	private Nationality faction = null;
	protected Vector<RpgPerson> people = new Vector<>();
	protected int value = 0;
	protected Point position;
	protected Point basePosition;
	// The Town's bounding rectangle in scaled draw coordinates
	protected Rect bounds;
	protected Rect baseBounds;

	/**
	 * Create a new Town object
	 *
	 * @param name
	 * @param faction
	 * @param value
	 * @param position
	 * @param bounds
	 */
	public Town(String id, String name, Nationality faction, int value, Point position, Rect bounds) {
		super(id, name);
		this.faction = faction;
		setValue(value);
		this.position = position;
		// Unscaled copies are kept first because the passed Point and Rect objects are then scaled
		// in place.
		this.basePosition = new Point(position);
		// x is offset by 12 before scaling, and both axes use scaleY. With x 100 and scale 2, x
		// becomes 224, and the cast truncates fractions.
		this.position.x = (int) ((this.position.x + 12) * DrawStyles.scaleY);
		this.position.y = (int) (this.position.y * DrawStyles.scaleY);
		this.bounds = bounds;
		this.baseBounds = new Rect(bounds);
		this.bounds.left = (int) ((this.bounds.left + 12) * DrawStyles.scaleY);
		this.bounds.top = (int) (this.bounds.top * DrawStyles.scaleY);
		this.bounds.right = (int) ((this.bounds.right + 12) * DrawStyles.scaleY);
		this.bounds.bottom = (int) (this.bounds.bottom * DrawStyles.scaleY);
	}

	/**
	 * @param mouseX
	 * @param mouseY
	 * @return true or false, if the town contains the point mouseX, mouseY)
	 */
	public boolean contains(int mouseX, int mouseY) {
		// Takes scaled draw coordinates.
		return bounds.contains(mouseX, mouseY);
	}

	/**
	 * @param x
	 * @param y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @return true if the rectangle at (x, y) of size (width, height) intersects the town region
	 */
	public boolean intersects(int x, int y, int width, int height) {
		// Width and height are converted to right and bottom edges: (10, 20, 5, 5) tests 10,20 to
		// 15,25.
		return bounds.intersects(x, y, x + width, y + height);
	}

	/**
	 * @return the value of the town
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value sets the game value of the town, clamped to minValue and maxValue
	 */
	public void setValue(int value) {
		this.value = value;
		if (this.value > maxValue)
			this.value = maxValue;
		if (this.value < minValue)
			this.value = minValue;
	}

	public Nationality getFaction() {
		return faction;
	}

	public void setFaction(Nationality faction) {
		this.faction = faction;
	}

	/**
	 * Removes a person from the town
	 *
	 * @param rpgPerson
	 *            the person to remove
	 */
	public void removePerson(RpgPerson rpgPerson) {
		people.remove(rpgPerson);
	}

	/**
	 * Adds a person to a town
	 *
	 * @param rpgPerson
	 *            the person to add
	 */
	public void addPerson(RpgPerson rpgPerson) {
		// Adding a person already present leaves the list unchanged.
		if (!people.contains(rpgPerson)) {
			people.add(rpgPerson);
		}
	}

	/**
	 * @param id
	 * @return a person object in a town if it exists
	 */
	public RpgPerson findPerson(String id) {
		for (RpgPerson p : people) {
			if (p.matchesId(id))
				return p;
		}
		return null;
	}

	/**
	 * @return a vector of all people in the town
	 */
	public Vector<RpgPerson> getPeople() {
		// Returns a copy, so changing the result does not change the town.
		Vector<RpgPerson> result = new Vector<>();
		result.addAll(people);
		return result;
	}

	/**
	 * Returns a numerical value of the tag
	 *
	 * @param selector
	 *            the selector
	 * @return the numerical value of the selector or zero if no match exists
	 */
	@Override
	public double evaluate(String selector) {
		double result = 0;
		// Unknown selectors yield 0.
		TownField townToken = TownField.parse(selector);
		switch (townToken) {
		case value:
			result = value;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Returns the text referred to by this selector
	 *
	 * @param selector
	 *            the selector
	 * @return a string of text keyed by the selector
	 */
	@Override
	public String expandToken(String selector) {
		// Unknown selectors yield "UndefinedToken".
		String value = "UndefinedToken";
		TownField townToken = TownField.parse(selector);
		switch (townToken) {
		case name:
			value = getName();
			break;
		case faction:
			value = getFaction().getName();
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * Returns the numerical ID referred to by this selector
	 *
	 * @param selector
	 *            the selector
	 * @return always zero
	 */
	@Override
	public int rollSkillCheck(PersonRegistry registry, String selector) {
		return 0;
	}
}
