/*
 * Checks that ValidationUtil.isHomologation reports false for the build the tests run against.
 */
package br.com.ixnorio.igreja.utils

import org.junit.Assert.assertFalse
import org.junit.Test

class ValidationUtilTest {

    @Test
    fun thisBuildIsNotHomologation() {
        assertFalse(ValidationUtil.isHomologation())
    }
}
