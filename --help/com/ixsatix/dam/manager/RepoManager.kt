package com.ixsatix.dam.manager

/**
 * The repository ids of the current account by repository type, and the key of the account they
 * were fetched for.
 */
object RepoManager {
    private val repos = HashMap<Int, Long>()

    @Volatile
    private var key: String? = null

    fun currentKey(): String? = key

    fun setKey(key: String) {
        this.key = key
    }

    fun repoMap(): HashMap<Int, Long> = repos
}
