package com.valvavo.android.story;

/**
 * Lets script code ask an object for numbers, text and skill-check rolls.
 */
public interface TokenResolver {
  public double evaluate(String name);

  public String expandToken(String name);

  public int rollSkillCheck(PersonRegistry registry, String name);
}
