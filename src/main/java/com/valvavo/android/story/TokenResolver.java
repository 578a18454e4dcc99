package com.valvavo.android.story;

/**
 * Maps script selector strings to numbers, text or ints for one object.
 */
public interface TokenResolver {
  public double evaluate(String thing);

  public String expandToken(String thing);

  public int rollSkillCheck(PersonRegistry story, String thing);
}
