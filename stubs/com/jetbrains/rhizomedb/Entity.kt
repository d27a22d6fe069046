// Host editor stand-in.
package com.jetbrains.rhizomedb

interface Entity

interface LegacyEntity : Entity

annotation class CascadeDeleteBy
