package uniffi.superposition_types

// An override: config keys to the values it puts.
typealias Overrides = Map<String, String>
