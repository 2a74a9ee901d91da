package app

/** K7Application's companion: it holds no members. */
class ApplicationCompanion
