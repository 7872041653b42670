package uniffi.superposition_client

// Passed to a constructor to make an object with no native side, as a fake for tests.
object NoPointer
