package database

/**
 * The database LambdaDispatcher kind 0 hands to its holder. No line of the app builds that kind;
 * only the type is needed.
 */
abstract class AppDatabase
