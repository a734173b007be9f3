/*
 * Unchecked exception carrying an optional message and an integer error code, which stays 0
 * whenever a constructor is not given one.
 */
package gurobi;

public class GRBException extends RuntimeException
{
  private int error;

  /**
   * Constructs an exception with no message.
   */

  public GRBException()
  {
    error = 0;
  }

  /**
   * Sets only the code and passes no message to the superclass.
   */
  public GRBException(int errcode)
  {
    error = errcode;
  }

  public GRBException(String errmsg)
  {
    super(errmsg);
    error = 0;
  }

  public GRBException(String errmsg, int errcode)
  {
    super(errmsg);
    error = errcode;
  }

  public int getErrorCode()
  {
    return error;
  }
}
