// Stand-in for EMI's @EmiEntrypoint.
package dev.emi.emi.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface EmiEntrypoint {
}
