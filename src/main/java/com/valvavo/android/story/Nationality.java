package com.valvavo.android.story;

import android.content.Context;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;

import java.util.Locale;
import java.util.Vector;

/*
 * Represents a nationality in the game. A nationality has an id, a name and a country,
 * as well as lists of names associated with that nationality, which are used to
 * generate names for persons.
 *
 */
public class Nationality extends NamedEntry {
    /* Country that this nationality is associated with */
    private String countryName;
    /* List of surnames associated with this nationality */
    private Vector<String> surnames = new Vector<String>();
    /* List of middle names associated with this nationality */
    private Vector<String> middleNames = new Vector<String>();
    /* List of male first names associated with this nationality */
    private Vector<String> maleNames = new Vector<String>();
    /* List of female first names associated with this nationality */
    private Vector<String> femaleNames = new Vector<String>();
    /* Resource IDs for the flag and small flag associated with this nationality */
    protected int flagResId, smallFlagResId;

    /**
     * Create a new nationality object
     * @param context of the program
     * @param abbrev abbreviation used as the id of the nationality and for the flag resource names
     * @param name of the nationality
     * @param countryName name of the country associated with this nationality
     */
    public Nationality(final Context context, final String abbrev, final String name, final String countryName) {
        // abbrev becomes the id passed to NamedEntry and is also used below to build the flag
        // resource names.
        super(abbrev, name);
        this.countryName = countryName;
        // Get the flag resource id associated with this nationality
        flagResId = context.getResources().getIdentifier("flag_" + abbrev.toLowerCase(Locale.US), "drawable", context.getPackageName());
        smallFlagResId = context.getResources().getIdentifier("flag_" + abbrev.toLowerCase(Locale.US) + "_small", "drawable", context.getPackageName());
    }

    /**
     * Returns the resource id for the flag associated with this nationality
     * @param size of the flag
     * @return resource id for the flag associated with this nationality
     */
    public int getFlagResId(ImageSize size) {
        int flagId;

        // Every value other than SMALL gets the standard flag. A null size throws, because a
        // switch on a null enum does.
        switch (size) {
        case SMALL:
            flagId = smallFlagResId;
            break;
        case STANDARD:
        default:
            flagId = flagResId;
            break;
        }
        return flagId;
    }

    /**
     * Get the country name associated with this nationality
     * @return country name associated with this nationality
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * Generates a full name for a person, given their gender
     *
     * @param gender male or female
     * @param forceSurname true to append a surname, otherwise a middle name is appended if available
     * @return full name for a person
     */
    public String generateName(final Gender gender, boolean forceSurname) {
        String firstName, lastName = null;

        // Every gender other than MALE draws from the female list. An empty list gives a
        // placeholder first name instead of failing.
        if (gender == Gender.MALE) {
            if (maleNames.size() > 0)
                firstName = maleNames.get(RandomUtil.nextInt(maleNames.size()));
            else
                firstName = "MissingMName";
        } else {
            if (femaleNames.size() > 0)
                firstName = femaleNames.get(RandomUtil.nextInt(femaleNames.size()));
            else
                firstName = "MissingFName";
        }

        // With forceSurname the name ends in a random surname, or in nothing if there are no
        // surnames. Otherwise a random middle name is added if any exist.
        if (forceSurname) {
            if (surnames.size() > 0)
                lastName = "MissingNName";
            if (surnames.size() > 0)
                lastName = surnames.get(RandomUtil.nextInt(surnames.size()));
        } else {
            if (middleNames.size() > 0)
                lastName = middleNames.get(RandomUtil.nextInt(middleNames.size()));
        }

        // lastName stays null when the chosen list was empty, so only the first name is returned.
        if (lastName != null)
            return firstName + " " + lastName;
        else
            return firstName;
    }

    /**
     * Adds a name to the list of names associated with this nationality
     *
     * @param name to be added
     * @param type of name to be added (0 surname, 1 middle name, 2 male name, 3 female name)
     */
    public void addName(String name, int type) {
        // Types outside 0 to 3 are ignored. Duplicates are kept, which makes that name more likely
        // to be drawn.
        switch (type) {
            case 0:
                surnames.add(name);
                break;
            case 1:
                middleNames.add(name);
                break;
            case 2:
                maleNames.add(name);
                break;
            case 3:
                femaleNames.add(name);
                break;
        }
    }
}
