/*
 * Holds one category's label, name and summary strings plus a list of readings, with plain
 * accessors that check nothing. The list is a raw List, so its element type is neither fixed nor
 * checked here, and getReadings returns the same list object that setReadings stored.
 */
package com.hj.quiz.module;

import java.util.List;

public final class Category
{
  private String label;
  private String name;
  private List readings;
  private String summary;

  public final List getReadings()
  {
    return this.readings;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setReadings(List readings)
  {
    this.readings = readings;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setLabel(String label)
  {
    this.label = label;
  }

  public final String getLabel()
  {
    return this.label;
  }

  public final void setSummary(String summary)
  {
    this.summary = summary;
  }

  public final String getSummary()
  {
    return this.summary;
  }
}
