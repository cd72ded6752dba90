package unnamed;

/**
 * Decimal number held as a mantissa and a power-of-ten exponent.
 */

 public final class ScaledDecimal {

  public long mantissa;
  public long exponent;

  /** Special NaN value. */
  private static final ScaledDecimal NAN = new ScaledDecimal(Long.MAX_VALUE, Long.MAX_VALUE);

  /** Mantissa bound below which approxEquals scales a mantissa up instead of the other down. */
  private long epsilon = Long.MAX_VALUE / 100;
  /**
   * Zero constant.
   */
  public static final ScaledDecimal ZERO = new ScaledDecimal();

  public static final ScaledDecimal ONE = new ScaledDecimal(1);

  private static final ScaledDecimal SQRT3 = new ScaledDecimal(1732050807568877294L, -18);

  public static final ScaledDecimal PI = new ScaledDecimal(3141592653589793238L, -18);

  private static final ScaledDecimal E = new ScaledDecimal(271828182845904512L, -17);

  private static final ScaledDecimal LN10 = new ScaledDecimal(2302585092994045684L, -18);

  /**
   * These derived constants are built from PI in declaration order; moving them above PI would
   * read it as null.
   */
  public static final ScaledDecimal HALF_PI = PI.divide(2);

  private static final ScaledDecimal QUARTER_PI = HALF_PI.divide(2);

  public static final ScaledDecimal SIXTH_PI = HALF_PI.divide(3);

  private static final ScaledDecimal TWELFTH_PI = SIXTH_PI.divide(2);

  private static final ScaledDecimal DOUBLE_PI = PI.multiply(2);

  private static final ScaledDecimal FOUR_PI = PI.multiply(4);

  private static final ScaledDecimal NEG_LN2 = new ScaledDecimal(-6931471805599453094L, -19);



  public ScaledDecimal() {
    exponent = 0;
    mantissa = 0;
  }

  /**
   * Constructs a new ScaledDecimal with the specified <code>long</code> value.
   *
   * @param aValue
   *            Value of the new ScaledDecimal
   */
  public ScaledDecimal(long aValue) {
    mantissa = aValue;
    exponent = 0;
  }

  /**
   * Constructs a ScaledDecimal with the specified <code>long</code> value and exponent.
   *
   * @param aValue
   *            Mantissa of the new ScaledDecimal
   * @param anExponent
   *            Exponent to use in the new ScaledDecimal
   */
  private ScaledDecimal(long aValue, long anExponent) {
    mantissa = aValue;
    if (mantissa == 0) {
      exponent = 0;
    } else {
      exponent = anExponent;
    }
  }


  /**
   * Constructs a copy of the given ScaledDecimal.
   *
   * @param numberToCopy
   *            ScaledDecimal to create a copy of
   */
  private ScaledDecimal(ScaledDecimal numberToCopy) {
    mantissa = numberToCopy.mantissa;
    if (mantissa == 0) {
      exponent = 0;
    } else {
      exponent = numberToCopy.exponent;
    }
  }

   /**
    * Truncates toward zero; 15 with exponent -1 gives 1. A large positive exponent can overflow
    * without any check.
    */
   public long toLong() {
    long ret;

    long exp_dec = exponent;
    long man_dec = mantissa;

    while (exp_dec != 0) {
      if (exp_dec < 0) {
        man_dec /= 10;
        exp_dec++;
      }
      else {
        man_dec *= 10;
        exp_dec--;
      }
    }

    ret = man_dec;

    return ret;
  }


  /**
   * Returns true if the number is equal to ScaledDecimal.NaN.
   *
   * @return true if this number is not a number
   */
  private boolean isNaN() {
    return (this.mantissa == ScaledDecimal.NAN.mantissa && this.exponent == ScaledDecimal.NAN.exponent);
  }


  /**
   * Returns a human-readable String representation of this decimal like: "0.05", "1.5E7" or "NaN".
   *
   * @return The String representation of this decimal
   */
  public String toString() {
    if (this.isNaN()) {
      return "NaN";
    }
    // normalize before output
    this.normalize();

    java.lang.Long M = new java.lang.Long(this.mantissa);

    String s = M.toString();

    int neg = 0;

    int len = s.length();


    if (this.mantissa < 0) {
      neg = 1;
      s = s.substring(1, len);
      len--;
    }

    StringBuffer b = new StringBuffer();

    if (this.exponent < 0) {

      int exp = (int)Math.abs(this.exponent);

      // Mantissa 5 with exponent -2 has len 1, so it is padded to "0.05"; mantissa 15 with
      // exponent -1 splits to "1.5".
      if (exp < len) {
        b.append(s.substring(0, len - exp));
        b.append(".");
        b.append(s.substring(len - exp));
      }
      else {
        b.append(s);

        // there are no digits left of the decimal point
        for (int i = 0; i < exp - len; i++) {
          b.insert(0, "0");
        }

        b.insert(0, "0.");

      }
    }
    else if (len + this.exponent > 6) { // scientific notation beyond six digits
            b.append(s.charAt(0));
            if (s.length() > 1) {
                b.append(".");
                b.append(s.substring(1));
            }
            else {
                b.append(".0"); // 1e1000 is represented as 1.0E1000
            }

            b.append("E" + (len - 1 + this.exponent));
        }
    else {

      b.append(s);

      for (int i = 0; i < this.exponent; i++) {
        b.append("0");
      }
    }

    String out = b.toString();

    if (neg == 1) {
      out = "-" + out;
    }

    return out;
  }


  /**
   * Returns a new ScaledDecimal that is the result of multiplying this ScaledDecimal by other.
   *
   * @param other
   *            The value with which to multiply this number
   * @return A new ScaledDecimal instance with value this*other
   */
  public ScaledDecimal multiply(long other) {
    // A copy of this is rescaled, so constants such as PI keep their precision.
    return new ScaledDecimal(this).multiply(new ScaledDecimal(other, 0));
  }


  /**
   * Returns a new ScaledDecimal that is the result of multiplying this ScaledDecimal by other.
   *
   * @param other
   *            The value with which to multiply this number
   * @return A new ScaledDecimal instance with value this*other
   */
  private ScaledDecimal multiply(ScaledDecimal other) {

    // Zero operands return a fresh zero, and a factor of one returns a copy of this.
    if (other.approxEquals(ZERO) || this.approxEquals(ZERO)) {
      return new ScaledDecimal(ZERO);
    }
    else if (other.approxEquals(ONE)) {
      return new ScaledDecimal(this);
    }

    boolean otherSmall = other.mantissa < 0;
    boolean thisSmall = this.mantissa < 0;

    // Signs are stripped so the overflow test works on magnitudes; the operands are changed in
    // place and their signs restored afterwards.
    if (thisSmall) {
      this.mantissa = -this.mantissa;
    }
    if (otherSmall) {
      other.mantissa = -other.mantissa;
    }

    // shrink the larger mantissa until the product fits
    while (true) {
      if (other.mantissa > this.mantissa) {
        // The larger mantissa loses a digit into its exponent until the product fits in a long,
        // which loses precision but never overflows. Both operands are copies (see multiply(long)).
        if (Long.MAX_VALUE / this.mantissa < other.mantissa) {
          other.mantissa /= 10;
          other.exponent += 1;
          continue;
        }
      }
      else if (Long.MAX_VALUE / other.mantissa < this.mantissa) {
        this.mantissa /= 10;
        this.exponent += 1;
        continue;
      }
      break;
    }

    if (thisSmall) {
      this.mantissa = -this.mantissa;
    }
    if (otherSmall) {
      other.mantissa = -other.mantissa;
    }


    long rExponent = this.exponent + other.exponent;
    long rMantissa = this.mantissa * other.mantissa;


    ScaledDecimal res = new ScaledDecimal(rMantissa, rExponent);

    return res;
  }

  /**
   * Returns a new ScaledDecimal that is the result of dividing this ScaledDecimal by other.
   *
   * @param other
   *            The value with which to divide this number
   * @return A new ScaledDecimal instance with value this/other
   */
  public ScaledDecimal divide(long other) {
    return this.divide(new ScaledDecimal(other, 0));
  }



  /**
   * Returns a new ScaledDecimal that is the result of dividing this ScaledDecimal by other.
   *
   * @param other
   *            The value with which to divide this number
   * @return A new ScaledDecimal instance with value this/other
   */
  private ScaledDecimal divide(ScaledDecimal other) {
    if (other.approxEquals(ONE)) {
      return new ScaledDecimal(this);
    }

    long e1 = this.exponent;
    long e2 = other.exponent;

    long m2 = other.mantissa;

    // Division by a zero mantissa yields NaN rather than throwing.
    if (m2 == 0) {
      return new ScaledDecimal(NAN);
    }

    long remM = this.mantissa;

    if (remM == 0) {
      return new ScaledDecimal(ZERO);
    }

    long q = 0;
    long quotientM = remM/m2;
    // Long division in base ten: each pass adds a digit to q until the remainder is 0 or q is near
    // the long limit. When the remainder would overflow, the divisor is shortened instead of
    // scaling the remainder up.
    while (true) {
      q += quotientM;
      remM %= m2;
      if (remM == 0 || ((Math.abs(q) > Long.MAX_VALUE/10))) {
        break;
      }
      else {
        if ((Math.abs(remM) > Long.MAX_VALUE/10)) {
          m2 /= 10;
          e2++;
        }
        else {
          remM *= 10;
          e1--;
        }
        q *= 10;
        quotientM = remM/m2;
      }
    }

    ScaledDecimal res = new ScaledDecimal(q, e1 - e2);
    res.normalize();
    return res;
  }



  /**
   * Strips trailing zero digits from the mantissa into the exponent.
   */
  private void normalize() {
    if (this.mantissa == 0) {
      return;
    }

    // Only called with a nonzero mantissa, so the loop always ends.
    while (this.mantissa %10 == 0) {
      this.mantissa /= 10;
      this.exponent += 1;
    }
  }

  /**
   * Returns true if other equals this once both exponents are aligned.
   *
   * @param other
   *            ScaledDecimal to compare this against
   * @return true if the mantissas match after aligning exponents that differ by at most 20, false otherwise
   */
  private boolean approxEquals(ScaledDecimal other) {
    long e1 = this.exponent;
    long e2 = other.exponent;

    long m1 = this.mantissa;

    long m2 = other.mantissa;

    if ((m1 == 0 && m2 == 0) || (m1 == m2 && e1 == e2)) {
      return true;
    }

    long diffe = e1 - e2;

    // Exponents more than 20 apart are treated as unequal without aligning.
    if (diffe < -20 || diffe > 20) {
       return false;
    }


    while (e1 != e2) {
      if (e1 > e2) {
        // Aligns the exponents by scaling the smaller-exponent side up while that stays under
        // epsilon, and otherwise by truncating the other side. Dropped digits can make nearly
        // equal values compare equal.
        if (Math.abs(m1) < epsilon) {
          m1 *= 10;
          e1 -= 1;
        }
        else {
          m2 /= 10;
          e2 += 1;
        }
      }
      else if (e1 < e2) {
        if (Math.abs(m2) < epsilon) {
          m2 *= 10;
          e2 -= 1;
        }
        else {
          m1 /= 10;
          e1 += 1;
        }
      }
    }

    if (m1 == m2) {
      return true;
    }
    else {
      return false;
    }
  }



}
