/*
 * Represents one timed world event tied to a region and an owning empire. An event is placed with
 * assignLocation or placeIn, then aged by ageEvent until chance fires it; fire triggers it at
 * once, and expire removes it with no effect. Firing takes the event off its region and the
 * controller's list before running the region action chosen by its type, and a storm may hop to
 * the next port and be queued again. writeXml stores the changing state, while type, threshold,
 * texts and icon come from the constructor.
 */
package com.valvavo.android.pirates.model;

import android.util.Log;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.R;
import com.valvavo.android.resources.StringIds;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class GameEvent extends NamedEntry {
	public static final String TAG = GameEvent.class.getName();
	private EventType type;
	private String value;
	private String detailFormat;
	private String locationFormat; 
	private int iconId;
	private int threshold;
	private int age = 0;
	private Empire owner;
	private Region location;
	private boolean known = false;
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy keeps the definition fields but starts fresh: age 0, not known, no location.
		return this.copy();
	}

	public GameEvent(String id, String name, EventType type,
			int threshold, String value, Empire owner, String detailTxt, String locationFormat, int icon) {
		super(id, name);
		this.init(type, threshold, value, owner, detailTxt, locationFormat, icon);
	}

	private void init(EventType type, int threshold, String value, Empire owner, String detailTxt, String locationFormat, int icon) {
		this.type = type;
		this.threshold = threshold;
		this.value = value;
		this.owner = owner;
		this.detailFormat = detailTxt;
		this.locationFormat = locationFormat;
		this.iconId = icon;
        // An icon id of 0 is logged and replaced by a default drawable, so the event always has an
        // icon.
        if (iconId == 0) {
            Log.e(TAG, "Could not identify icon for " + this.getId());
            iconId = R.drawable.evt_pirates;
        }
    }

    public GameEvent copy() throws CloneNotSupportedException {
        return new GameEvent(this.getId(), this.getName(), type, threshold, value, owner, detailFormat, locationFormat, iconId);
    }
	 
	void writeXml(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Event");
		serializer.attribute(null, "id", getId());
		// Only the id, value, age, known flag and, when set, location and owner ids are written;
		// type, threshold, texts and icon are not.
		if (value != null)
			serializer.attribute(null, "value", value);
		serializer.attribute(null, "age", Integer.toString(age));
		serializer.attribute(null, "known", Boolean.toString(known));
		if (location != null)
			serializer.attribute(null, "location", location.getId());
		if (owner != null)
			serializer.attribute(null, "owner", owner.getId());
		serializer.endTag(null, "Event");
	}
	
	/*
	 * Self-serving methods 
	 */
	public boolean isKnown() {
		return known;
	}
	
	public String getLocationText() {
		if (location == null)
			return null;
        return String.format(locationFormat, location.getName());
	}
	
	public void markKnown() {
		known = true;
	}
		
	public boolean ageEvent(GameController controller, int days) {
		age += days;
		// Once age passes the threshold, each call fires with a chance of age minus threshold
		// percent: threshold 10 at age 30 gives 20%, and from age 110 on it always fires.
		if (age > threshold && RandomUtil.nextInt(100) < (age - threshold)) {
			applyEffect(controller);
			return true;
		}
		return false;
	}
	
	public void fire(GameController controller) {
		// Age is put just past the threshold, then the effect runs without the random check.
		age = threshold + 1;
		applyEffect(controller);
	}
	
	private void applyEffect(GameController controller) {
		int chance;
		// Detached from region and controller before the effect, so an effect that re-adds the
		// event, like a moving storm, starts from a clean state.
		if (location != null)
			location.removeEvent(getId());
		controller.removeGameEvent(this);
		switch (type) {
		case NATIVES:
			// Native strength is 5 to 10.
			int strength = RandomUtil.nextInt(6) + 5;
			location.resolveNatives(controller, strength);
			break;
		case GOVERNOR:
			location.assignGovernor(controller);
			break;
		case IMMIGRATION:
			location.receiveImmigrants(controller);
			break;
		case TROOPS:
			location.spawnTroops(controller);
			break;
		case WARSHIPS:
			location.spawnBlockade(controller);
			break;
		case INVASION:
			location.resolveConquest(controller, owner);
			break;
		case STORM:
			// The storm moves on to another region unless it dies out
			location.removeEvent(getId());
			// 5% of storms die out; otherwise the storm goes back on the controller's list (it
			// was taken off above) when a neighbouring region takes it.
			chance = RandomUtil.nextInt(100);
			Region next = controller.getNextPort(location);
			if (chance >= 5 && next != null && next.addEvent(this))
                controller.queueEvent(this);
            break;
		// Other types, such as demand, surplus and plundered events, are only removed.
		default:
			break;
		}
	}
	
	public void expire(GameController controller) {
		age = 999; // Guarantee this gets removed
		if (location != null)
			location.removeEvent(getId());
		controller.removeGameEvent(this);
	}

    /*
     * Getter methods
     */

	public String getLocationName() {
		return location == null ? null : location.getName();
	}

	public void setLocation(Region location) {
		this.location = location;
	}

	public String getValue() {
		return value;
	}

	public boolean isDemand() {
		return type == EventType.DEMAND;
	}

	public boolean isSurplus() {
		return type == EventType.SURPLUS;
	}
	
	public String getDetailText() {
		if (location == null)
			return null;
        return String.format(detailFormat, location.getName());
	}

	public String getAgeText() {
		if (location == null)
			return null;
        Object[] format;
        // The shown age is one more than the stored one, so a fresh event reads as 1.
        format = new Object[]{Integer.toString(age + 1)};
        return location.getName() + " (" + getName() + "). "
                + GameApplication.getInstance().getString(StringIds.rumor_age, format);
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setKnown(boolean known) {
		this.known = known;
	}

	public EventType getType() {
		return type;
	}

	public boolean isPlundered() {
		return type == EventType.PLUNDERED;
	}

	public Empire getOwner() {
		return owner;
	}

	public int getIconId() {
		return iconId;
	}

	/*
	 * World Gen Helpers
	 */

	boolean assignLocation(WorldMap worldMap) {
		boolean ret = false;
		Region region = worldMap.pickRegionForEvent(owner, type);
		// Regions of the empire with id PI refuse these six types; false is returned without
		// placing the event.
		if (region != null && region.getEmpire() != null) {
			if (region.getEmpire().matchesId("PI")) {
				switch (type) {
				case ENVOY:
				case HUNTER:
				case TROOPS:
				case WARSHIPS:
				case IMMIGRATION:
				case GOVERNOR:
					return ret;
				default:
					break;
				}
			}
		}
		if (region != null && region.getEmpire() != null) {
			// Succeeds only if the region accepts the event; an event with no owner then takes the
			// region's empire.
			if (region.addEvent(this)) {
				ret = true;
				if (owner == null)
					owner = region.getEmpire();
			}
		}
		return ret;
	}

	boolean placeIn(Region r) {
		if (r != null) {
			// Returns true only when the region accepts the event; a null region gives false.
			if (r.addEvent(this))
				return true;
			if (r.getEmpire() != null && r.getEmpire().matchesId("PI")) {
				switch (type) {
				default:
					break;
				}
			}
		}
		return false;
	}

	public void setOwner(Empire empire) {
		owner = empire;
	}

	public boolean isType(EventType otherType) {
		return type == otherType;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isAt(Region location) {
		// Compares by identity, not by region id.
		return this.location == location;
	}
}
