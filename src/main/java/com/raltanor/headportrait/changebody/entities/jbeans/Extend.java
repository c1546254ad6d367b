/*
 * Plain data holder for a turn flag, alpha and color strings, an angle and a font size.
 */
package com.raltanor.headportrait.changebody.entities.jbeans;

public class Extend {
  public boolean IsTurn;
  public String Alpha;
  public int Angle;
  public String Color;
  public int FontSize;
}
