/*
 * Compares the four connectivity flags by value, and equals and hashCode use the same four fields.
 * Because the fields are mutable, changing one after the object is placed in a hash-based
 * collection changes its hash.
 */
package work.constraints;

/**
 * Connectivity flags of a network.
 */

public final class NetworkState {

  public boolean connected;
  public boolean validated;
  public boolean metered;
  public boolean notRoaming;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof NetworkState)) {
      return false;
    }
    NetworkState that = (NetworkState) obj;
    return this.connected == that.connected
        && this.validated == that.validated
        && this.metered == that.metered
        && this.notRoaming == that.notRoaming;
  }

  @Override
  public final int hashCode() {
    // Each flag takes its own hex digit (1, 16, 256, 4096), so all sixteen combinations hash
    // differently. For example, connected and metered gives 257.
    int result = 0;
    result += this.connected ? 1 : 0;
    result += this.validated ? 16 : 0;
    result += this.metered ? 256 : 0;
    result += this.notRoaming ? 4096 : 0;
    return result;
  }

  @Override
  public final String toString() {
    return String.format(
        "[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
        this.connected, this.validated, this.metered, this.notRoaming);
  }
}
