package br.com.ixnorio.igreja.utils

class ValidationUtil {
    /**
     * Members live in the companion object, so callers need no instance.
     */
    companion object {

        // True when the build's id is one of the homologation ids
        fun isHomologation(): Boolean = 216 in listOf(
            0,
            5
        )
    }
}
