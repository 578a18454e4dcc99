package com.valvavo.android.story;

/**
 * Maps script selector strings to numbers, text or ints for one object.
 */
public interface TokenResolver {
  public double resolveNumber(String thing);

  public String resolveText(String thing);

  public int resolveInt(PersonRegistry story, String thing);
}
