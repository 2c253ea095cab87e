// Stand-in for the vendor's numeric spin box: a panel holding a JSpinner over whole numbers with a minimum, maximum and step.
package com.ralnoro.swing.visuals;

import java.awt.BorderLayout;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SpinBox extends JPanel
{
  protected SpinnerNumberModel m_model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
  protected JSpinner m_spinner = new JSpinner(m_model);

  public SpinBox()
  {
    super(new BorderLayout());
    add(m_spinner, BorderLayout.CENTER);
  }

  public void setNumberFormat(NumberFormat format) { }

  public void setColumns(int columns)
  {
    ((JSpinner.DefaultEditor)m_spinner.getEditor()).getTextField().setColumns(columns);
  }

  public void setMinimum(int min) { m_model.setMinimum(Integer.valueOf(min)); }
  public void setMaximum(int max) { m_model.setMaximum(Integer.valueOf(max)); }
  public void setUnitIncrement(int step) { m_model.setStepSize(Integer.valueOf(step)); }
  public void setValue(int value) { m_model.setValue(Integer.valueOf(value)); }
  public int getValue() { return m_model.getNumber().intValue(); }
}
