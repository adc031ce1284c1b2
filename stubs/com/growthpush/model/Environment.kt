// Stand-in for the GrowthPush SDK's Environment (not served).
package com.growthpush.model

enum class Environment { development, production }
